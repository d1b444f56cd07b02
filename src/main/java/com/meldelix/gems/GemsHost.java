package com.meldelix.gems;

/** The activity that hosts a {@link BaseGemsFragment}; each screen's host interface extends it. */
public interface GemsHost {
}
