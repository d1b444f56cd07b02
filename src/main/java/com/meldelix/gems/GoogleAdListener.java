/*
 * Each listener is tied to one GoogleLoadTask and reports to that task's provider with the task's
 * own adInfo, not with a field shared across requests.
 */
package com.meldelix.gems;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards load results and the close for one load task. Open and close toggle the global dismissed
 * flag.
 */
class GoogleAdListener extends AdListener
{
  final GoogleLoadTask loadTask;

  GoogleAdListener(GoogleLoadTask task)
  {
    this.loadTask = task;
  }

  @Override
  public void onAdLoaded()
  {
    NexageLog.debug("GoogleIntProvider", "onAdLoaded");
    this.loadTask.provider.notifyLoaded(this.loadTask.adInfo);
  }

  @Override
  public void onAdFailedToLoad(int errorCode)
  {
    // The error code is only logged; every failure reaches the provider the same way.
    NexageLog.debug("GoogleIntProvider", "onAdFailedToLoad " + errorCode);
    this.loadTask.provider.notifyFailed(this.loadTask.adInfo);
  }

  @Override
  public void onAdOpened()
  {
    NexageLog.debug("GoogleIntProvider", "onAdOpened");
    AdEnvironment.setAdDismissed(false);
  }

  @Override
  public void onAdClosed()
  {
    NexageLog.debug("GoogleIntProvider", "onAdClosed");
    AdEnvironment.setAdDismissed(true);
    this.loadTask.provider.notifyDismissed(this.loadTask.adInfo);
  }

  @Override
  public void onAdLeftApplication()
  {
    // Leaving the application changes no state.
    NexageLog.debug("GoogleIntProvider", "onAdLeftApplication");
  }
}
