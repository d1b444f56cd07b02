package com.meldelix.gems;

import com.nexage.android.NexageAdView;

/**
 * This {@code interface} defines the callbacks that {@link NexageAdView} will
 * call based on changes in ad state.
 */
public interface NexageAdViewListener {
  /**
   * Called when an ad is received by {@link NexageAdView}.
   */
  void onReceiveAd(NexageAdView adView);

  /**
   * Called when an ad is failed to receive by {@link NexageAdView}.
   */
  void onFailedToReceiveAd(NexageAdView adView);

  /**
   * Each callback gets the view that raised it, so one listener can serve several views.
   */
  void onPresentScreen(NexageAdView adView);

  void onDismissScreen(NexageAdView adView);

  void onHide(NexageAdView adView);
}
