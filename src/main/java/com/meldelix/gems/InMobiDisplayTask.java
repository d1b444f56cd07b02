/*
 * Shows the InMobi interstitial on the UI thread when its state is READY, records the impression
 * and marks the AdInfo displayed. The dismissed flag is left to the listener's onShowAdScreen.
 */
package com.meldelix.gems;

class InMobiDisplayTask
  implements Runnable
{
  final InMobiInterstitialProvider provider;
  final AdInfo adInfo;

  InMobiDisplayTask(InMobiInterstitialProvider prov, AdInfo ad)
  {
    this.provider = prov;
    this.adInfo = ad;
  }

  @Override
  public void run()
  {
    try {
      // The state is compared by its string form, so no SDK enum type is needed; any other state
      // is only logged.
      String state = this.provider.getStateMethod.invoke(this.provider.interstitial, new Object[0]).toString();
      if (state.equals("READY")) {
        this.provider.showMethod.invoke(this.provider.interstitial, new Object[0]);
        ActivityConfigurator.track(this.adInfo.session, this.adInfo);
        this.adInfo.displayed = true;
        NexageLog.debug("InMobiIntProvider", "displaying...");
      } else {
        NexageLog.debug("InMobiIntProvider", "not ready to display");
      }
    } catch (Exception e) {
      NexageLog.error("InMobiIntProvider", "display failed", e);
    }
  }
}
