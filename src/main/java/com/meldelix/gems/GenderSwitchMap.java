package com.meldelix.gems;

/**
 *  Ordinal lookup table for switch statements over Gender.
 */
class GenderSwitchMap {
    /**
     * Each slot maps a Gender ordinal to a case number; a constant missing at runtime leaves its
     * slot at zero.
     */
    static final int[] $SwitchMap$com$meldelix$gems$Gender = new int[Gender.values().length];

    static {
        try {
            $SwitchMap$com$meldelix$gems$Gender[Gender.Male.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$gems$Gender[Gender.Female.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$gems$Gender[Gender.Other.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
