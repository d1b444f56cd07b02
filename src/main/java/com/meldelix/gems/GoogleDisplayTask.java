/*
 * Shows the loaded Google interstitial on the UI thread, records the impression and marks the
 * AdInfo displayed. When nothing is loaded, it only logs a warning and reports nothing.
 */
package com.meldelix.gems;

import android.util.Log;

class GoogleDisplayTask
  implements Runnable
{
  final GoogleInterstitialProvider provider;
  final AdInfo adInfo;

  GoogleDisplayTask(GoogleInterstitialProvider prov, AdInfo ad)
  {
    this.provider = prov;
    this.adInfo = ad;
  }

  @Override
  public void run()
  {
    if (this.provider.interstitialAd.isLoaded()) {
      this.provider.interstitialAd.show();
      ActivityConfigurator.track(this.adInfo.session, this.adInfo);
      this.adInfo.displayed = true;
      NexageLog.debug("GoogleIntProvider", "displaying...");
    } else {
      Log.w("GoogleIntProvider", "interstitial is not ready");
    }
  }
}
