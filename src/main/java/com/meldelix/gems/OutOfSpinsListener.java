/*
 * Receiver for the out-of-spins prompt's store and ask-friends buttons.
 */
package com.meldelix.gems;

public interface OutOfSpinsListener {
  void onStoreClicked();

  void onAskFriendsClicked();
}
