package com.meldelix.gems;

/**
 * Experiment flags, read from the settings ({@link Analytics#getConfig()}) with the code's
 * defaults.
 */
public final class ExperimentConfig {
  private ExperimentConfig() {
  }

  private static boolean flag(String name, boolean defaultValue) {
    return Boolean.parseBoolean(Analytics.getConfig().getString(name, String.valueOf(defaultValue)));
  }

  public static boolean isEnabled() {
    return flag("ExperimentEnabled", true);
  }

  public static boolean isSpinMoreEnabled() {
    return flag("SpinMoreEnabled", true);
  }

  public static boolean isNewFlowEnabled() {
    return flag("NewFlowEnabled", true);
  }

  public static boolean isGiftingEnabled() {
    return flag("GiftingEnabled", true);
  }

  public static int getRoundCount() {
    return Integer.parseInt(Analytics.getConfig().getString("RoundCount", "3"));
  }
}
