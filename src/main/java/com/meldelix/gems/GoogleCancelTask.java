/*
 * Detaches the listener from the provider's current interstitial on the UI thread, so its later
 * callbacks go unreported.
 */
package com.meldelix.gems;

class GoogleCancelTask
  implements Runnable
{
  final GoogleInterstitialProvider provider;

  GoogleCancelTask(GoogleInterstitialProvider prov)
  {
    this.provider = prov;
  }

  @Override
  public void run()
  {
    this.provider.interstitialAd.setAdListener(null);
  }
}
