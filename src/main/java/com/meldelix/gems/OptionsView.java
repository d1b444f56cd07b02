package com.meldelix.gems;

import android.preference.Preference;

/** The options screen as its presenter sees it: a screen of preferences. */
public interface OptionsView {
    void addPreferencesFromResource(int preferencesResId);

    Preference findPreference(CharSequence key);
}
