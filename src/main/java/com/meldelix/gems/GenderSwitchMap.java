/*
 * Maps each Gender ordinal to a switch case number: Male 1, Female 2, Other 3. Unset entries stay
 * 0, and a constant absent at run time is skipped.
 */
package com.meldelix.gems;

/**
 *  Ordinal lookup table for switch statements over Gender.
 */
class GenderSwitchMap {
    static final int[] CASE_BY_ORDINAL = new int[Gender.values().length];

    static {
        try {
            CASE_BY_ORDINAL[Gender.Male.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[Gender.Female.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[Gender.Other.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
