package com.meldelix.wfframework.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's settings on this device, as the options screen keeps them: its preferences write the
 * app's default shared preferences under the keys read here. Volumes run from 0 to 100.
 */
public class WFUserPreferences {
    public static final String SOUND_EFFECTS_VOLUME = "SoundEffectsVolume";
    public static final String MUSIC_VOLUME = "MusicVolume";
    public static final int DEFAULT_VOLUME = 100;

    private final SharedPreferences prefs;

    public WFUserPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getSoundEffectsVolume() {
        return prefs.getInt(SOUND_EFFECTS_VOLUME, DEFAULT_VOLUME);
    }

    public int getMusicVolume() {
        return prefs.getInt(MUSIC_VOLUME, DEFAULT_VOLUME);
    }
}
