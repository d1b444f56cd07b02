package com.meldelix.gems;

/** The user's gender for ad targeting, set with NexageAdManager.setAdListener. */
public enum Gender {
    Male,
    Female,
    Other
}
