/*
 * Backs the listener proxy that each GreystripeLoadTask creates. Unknown method names are ignored,
 * and every call returns null.
 */
package com.meldelix.gems;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Dispatches Greystripe callbacks by method name while holding the provider monitor. Fetch results
 * and dismissal reach the listener. Clickthrough and dismissal set the global dismissed flag.
 */
class GreystripeListenerHandler
  implements InvocationHandler
{
  final GreystripeInterstitialProvider provider;

  GreystripeListenerHandler(GreystripeInterstitialProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Callbacks are dropped when the SDK is unavailable.
    if (!this.provider.sdkAvailable) { return null;
    }
    try
    {
      // Each branch reads provider.adInfo at callback time, so results are reported against the
      // request most recently passed to getAd.
      synchronized (this.provider)
      {
        if (method.getName().equals("onAdClickthrough")) {
          NexageLog.debug("GreystripeIntProvider", "proxy --> onAdClickthrough");

          AdEnvironment.setAdDismissed(true);
        }
        else if (method.getName().equals("onAdCollapse")) {
          // Expansion and collapse only log.
          NexageLog.debug("GreystripeIntProvider", "proxy --> onAdCollapse");
        }
        else if (method.getName().equals("onAdDismissal")) {
          NexageLog.debug("GreystripeIntProvider", "proxy --> onAdDismissal");

          AdEnvironment.setAdDismissed(true);
          this.provider.notifyDismissed(this.provider.adInfo);
        }
        else if (method.getName().equals("onAdExpansion")) {
          NexageLog.debug("GreystripeIntProvider", "proxy --> onAdExpansion");
        }
        else if (method.getName().equals("onFailedToFetchAd")) {
          NexageLog.debug("GreystripeIntProvider", "proxy --> onFailedToFetchAd");

          this.provider.notifyFailed(this.provider.adInfo);
        }
        else if (method.getName().equals("onFetchedAd")) {
          NexageLog.debug("GreystripeIntProvider", "proxy --> onFetchedAd");

          // Unlike the Chartboost handler, this one reports a fetch as loaded without a loading
          // guard.
          this.provider.notifyLoaded(this.provider.adInfo);
        }
      }

    }
    catch (Exception e)
    {
      NexageLog.warn("GreystripeIntProvider", "AdListenerHandler failed with: " + e);
    }

    return null;
  }
}
