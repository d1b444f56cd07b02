/*
 * Runs on the UI thread to start one Greystripe fetch. It pushes the current location to the SDK,
 * creates a fullscreen ad for the placement id, attaches a fresh listener proxy and fetches. Any
 * exception along the way is logged and reported as a failed request.
 */
package com.meldelix.gems;

import android.content.Context;
import android.location.Location;

import java.lang.reflect.Proxy;

class GreystripeLoadTask
  implements Runnable
{
  final GreystripeInterstitialProvider provider;
  final AdInfo adInfo;
  final Context context;

  GreystripeLoadTask(GreystripeInterstitialProvider prov, AdInfo ad, Context ctx)
  {
    this.provider = prov;
    this.adInfo = ad;
    this.context = ctx;
  }

  @Override
  public void run()
  {
    try {
      NexageLog.debug("GreystripeIntProvider", "starting getAd thread");
      // Skipped when no location provider is set.
      if (NexageAdManager.getLocationProvider() != null) {
        Location loc = NexageAdManager.getLocationProvider().getLocation();
        this.provider.updateLocationMethod.invoke(null, new Object[] { loc });
      }

      String appId = this.adInfo.placement.id;
      this.provider.fullscreenAd = this.provider.fullscreenAdConstructor.newInstance(new Object[] { this.context, appId });
      this.provider.listenerProxy = Proxy.newProxyInstance(this.provider.adListenerClass.getClassLoader(), new Class[] { this.provider.adListenerClass }, new GreystripeListenerHandler(this.provider));

      // The listener must be attached before fetch, or fetch results would not reach the handler.
      this.provider.addListenerMethod.invoke(this.provider.fullscreenAd, new Object[] { this.provider.listenerProxy });
      this.provider.fetchMethod.invoke(this.provider.fullscreenAd, new Object[0]);

      NexageLog.debug("GreystripeIntProvider", "exiting getAd");
    }
    catch (Exception e) {
      NexageLog.error("GreystripeIntProvider", "getAd failed", e);
      this.provider.notifyFailed(this.adInfo);
    }
  }
}
