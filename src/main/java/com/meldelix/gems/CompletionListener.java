/*
 * Single callback signalling that a deletion or reload sequence has finished.
 */
package com.meldelix.gems;

public interface CompletionListener {
    public void onComplete();
}
