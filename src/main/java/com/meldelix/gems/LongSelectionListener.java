/*
 * Callback pair marking the start and end of a long selection on an item id.
 */
package com.meldelix.gems;

public interface LongSelectionListener {
	public void onSelectionStarted(long id);
	public void onSelectionEnded(long id);
}
