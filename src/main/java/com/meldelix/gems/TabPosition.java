package com.meldelix.gems;

/** A side of the list's tabs. */
public enum TabPosition {
    LeftTab, RightTab
}
