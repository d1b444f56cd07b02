/*
 * Click handler for the out-of-spins prompt's ask-friends button that forwards to the dialog's
 * listener and does nothing when no listener is set.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.gifts.OutOfSpinsPromptDialogFragment;

public class PromptAskFriendsClickListener implements View.OnClickListener {
  final OutOfSpinsPromptDialogFragment fragment;

  public PromptAskFriendsClickListener(OutOfSpinsPromptDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.listener != null) {
      fragment.listener.onAskFriendsClicked();
    }
  }
}
