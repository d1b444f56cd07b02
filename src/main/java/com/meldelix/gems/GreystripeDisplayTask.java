/*
 * Shows a fetched Greystripe ad on the UI thread through reflection, then clears the global
 * dismissed flag, records the impression and marks the AdInfo displayed.
 */
package com.meldelix.gems;

class GreystripeDisplayTask
  implements Runnable
{
  final GreystripeInterstitialProvider provider;
  final AdInfo adInfo;

  GreystripeDisplayTask(GreystripeInterstitialProvider prov, AdInfo ad)
  {
    this.provider = prov;
    this.adInfo = ad;
  }

  @Override
  public void run()
  {
    try {
      // An ad that is not ready is only logged. Display errors, including reflection errors, are
      // logged and never reach notifyFailed.
      if (((Boolean)this.provider.isAdReadyMethod.invoke(this.provider.fullscreenAd, new Object[0])).booleanValue()) {
        this.provider.displayMethod.invoke(this.provider.fullscreenAd, new Object[0]);
        AdEnvironment.setAdDismissed(false);

        ActivityConfigurator.track(this.adInfo.session, this.adInfo);
        this.adInfo.displayed = true;
        NexageLog.debug("GreystripeIntProvider", "showing...");
      } else {
        NexageLog.debug("GreystripeIntProvider", "not ready to show");
      }
    } catch (Exception e) {
      NexageLog.error("GreystripeIntProvider", "display failed", e);
    }
  }
}
