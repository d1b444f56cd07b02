/*
 * Runs on the UI thread to destroy the layout's web view and clear the layout's reference to it.
 */
package com.meldelix.gems;

import com.nexage.android.internal.MraidAdLayout;

class MraidDestroyTask implements Runnable {
  final MraidAdLayoutView owner;
  MraidDestroyTask(MraidAdLayoutView owner) {
    this.owner = owner;
  }
  
  @Override
  public void run() {
      MraidAdLayout.getWebView(owner.layout).destroy();
      MraidAdLayout.setWebView(owner.layout, null);
  }
}
