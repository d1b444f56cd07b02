package com.meldelix.gems;

/** The ids of the dialogs that activities show themselves. */
public enum DialogType {
    GemsRoundResultsActivity_Loading
}
