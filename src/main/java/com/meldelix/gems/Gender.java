package com.meldelix.gems;

/** The user's gender for ad targeting, set with NexageAdManager.setUserGender. */
public enum Gender {
    Male,
    Female,
    Other
}
