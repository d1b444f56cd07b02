/*
 * Runs on the UI thread to prepare one InMobi request. It creates the interstitial for the
 * placement id and attaches a fresh listener proxy. It then either reports an ad that is already
 * READY, or clears the inherited pending request and loads the inherited requestedAd. Any
 * exception is reported as a failure, including a non-Activity context rejected by the reflective
 * constructor.
 */
package com.meldelix.gems;

import android.content.Context;

import java.lang.reflect.Proxy;

class InMobiLoadTask
  implements Runnable
{
  final InMobiInterstitialProvider provider;
  final AdInfo adInfo;
  final Context context;

  InMobiLoadTask(InMobiInterstitialProvider prov, AdInfo ad, Context ctx)
  {
    this.provider = prov;
    this.adInfo = ad;
    this.context = ctx;
  }

  @Override
  public void run()
  {
    try {
      NexageLog.debug("InMobiIntProvider", "starting getAd thread");

      String appId = this.adInfo.placement.id;
      this.provider.interstitial = this.provider.interstitialConstructor.newInstance(new Object[] { this.context, appId });
      this.provider.listenerProxy = Proxy.newProxyInstance(this.provider.listenerClass.getClassLoader(), new Class[] { this.provider.listenerClass }, new InMobiListenerHandler(this.provider));

      // Attached before loading so that load results can reach the handler.
      this.provider.setListenerMethod.invoke(this.provider.interstitial, new Object[] { this.provider.listenerProxy });

      String state = this.provider.getStateMethod.invoke(this.provider.interstitial, new Object[0]).toString();
      if (state.equals("READY")) {
        NexageLog.debug("InMobiIntProvider", "ad is already available");
        this.provider.notifyLoaded(this.adInfo);
      } else {
        this.provider.clearPendingRequest();
        this.provider.loadNewAdMethod.invoke(this.provider.interstitial, new Object[] { this.provider.requestedAd });
        NexageLog.debug("InMobiIntProvider", "loading ad...");
      }
      NexageLog.debug("InMobiIntProvider", "exiting getAd");
    } catch (Exception e) {
      NexageLog.error("InMobiIntProvider", "getAd failed", e);
      this.provider.notifyFailed(this.adInfo);
    }
  }
}
