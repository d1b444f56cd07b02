package org.cocos2dx.lib;

/**
 * STAND-IN for the cocos2d-x engine's sound settings: it keeps the volumes the game sets (no sound
 * is played).
 */
public final class Cocos2dxHelper {
    static float effectsVolume = 1f;
    static float backgroundMusicVolume = 1f;

    private Cocos2dxHelper() {
    }

    public static void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    public static void setBackgroundMusicVolume(float volume) {
        backgroundMusicVolume = volume;
    }
}
