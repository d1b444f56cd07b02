package com.meldelix.gems;

/** A fragment that handles the clicks of its list's action rows. */
public interface ClickActionListener {
}
