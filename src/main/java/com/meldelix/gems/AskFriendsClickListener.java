/*
 * Click handler for the gift inbox's ask-friends button: it opens the friend picker and logs an
 * analytics event, but only while the fragment is attached to an activity.
 */
package com.meldelix.gems;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meldelix.gems.ui.gifts.GemsGiftInboxFragment;

public class AskFriendsClickListener implements View.OnClickListener {
  final GemsGiftInboxFragment fragment;

  public AskFriendsClickListener(GemsGiftInboxFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    FragmentActivity activity = fragment.getActivity();
    if (activity != null) {
      GameManager.getInviteManager().showFriendPicker(activity);
      Analytics.getInstance().trackEvent("flows", "gifting", "ask_friend", "gifts", null, "1", null);
    }
  }
}
