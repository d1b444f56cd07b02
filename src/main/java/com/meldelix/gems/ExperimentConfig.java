package com.meldelix.gems;

/**
 * Experiment flags, read from the settings ({@link Analytics#getConfig()}) with the code's
 * defaults.
 */
public final class ExperimentConfig {
    private ExperimentConfig() {
    }

    public static boolean isEnabled() {
        return Analytics.getConfig().getBoolean("ExperimentEnabled", true);
    }

    public static boolean isSpinMoreEnabled() {
        return Analytics.getConfig().getBoolean("SpinMoreEnabled", true);
    }

    public static boolean isNewFlowEnabled() {
        return Analytics.getConfig().getBoolean("NewFlowEnabled", true);
    }

    public static boolean isGiftingEnabled() {
        return Analytics.getConfig().getBoolean("GiftingEnabled", true);
    }

    /**
     * The SMS invite promo: a JSON array {@code [reward, minSecondsBetween, maxViews, maxContacts,
     * promoId, message]}; an empty array leaves the promo unset.
     */
    public static String getConfig() {
        return Analytics.getConfig().getString("SmsInviteConfig", "[]");
    }

    /** The round in play of the current game, 1 without one. */
    public static int getRoundCount() {
        ScoredGameState gameState = GameManager.getInstance().getCurrentGameState();
        return gameState != null ? gameState.getRoundCount() : 1;
    }
}
