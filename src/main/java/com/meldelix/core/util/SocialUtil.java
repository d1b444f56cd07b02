package com.meldelix.core.util;

/** The social networks a user can be known by. */
public final class SocialUtil {
    private SocialUtil() {
    }

    /** A social network id; Anonymous for a user known by none. */
    public enum SNID {
        Anonymous
    }
}
