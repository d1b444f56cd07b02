/*
 * Click handler that closes the out-of-spins prompt with the dismissal that still works after the
 * fragment's state has been saved.
 */
package com.meldelix.gems;

import android.view.View;

import com.meldelix.gems.ui.gifts.OutOfSpinsPromptDialogFragment;

public class PromptCloseClickListener implements View.OnClickListener {
  final OutOfSpinsPromptDialogFragment fragment;

  public PromptCloseClickListener(OutOfSpinsPromptDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.dismissAllowingStateLoss();
  }
}
