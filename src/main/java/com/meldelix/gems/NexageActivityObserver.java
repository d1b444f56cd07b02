package com.meldelix.gems;

/** A NexageActivity helper's type; it declares nothing. */
public interface NexageActivityObserver {
}
