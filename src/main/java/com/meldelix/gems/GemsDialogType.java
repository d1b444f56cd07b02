package com.meldelix.gems;

/** The ids of the gifting dialogs; they follow the screens' dialog ids ({@link ScreenId}). */
public enum GemsDialogType {
    OutOfSpinsPrompt,
    SpinsGrantThrottled;

    public int dialogOrdinal() {
        return ScreenId.values().length + ordinal();
    }
}
