package com.meldelix.gems;

/** The host of a list fragment; each list's host interface extends it. */
public interface ListFragmentListener {
}
