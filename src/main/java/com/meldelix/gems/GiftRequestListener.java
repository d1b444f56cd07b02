package com.meldelix.gems;

/** Told how the gift inbox goes: opened, closed, emptied, failed. */
public interface GiftRequestListener {
    void onStart();

    void onFinish();

    void onReset();

    void onError(Exception e);
}
