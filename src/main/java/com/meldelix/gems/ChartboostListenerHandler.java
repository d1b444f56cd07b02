/*
 * Receives every call on the Chartboost listener proxy and maps it by method name onto provider
 * notifications and the global dismissed flag. Unknown names are ignored, and every call returns
 * null.
 */
package com.meldelix.gems;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ChartboostListenerHandler
  implements InvocationHandler
{
  final ChartboostInterstitialProvider provider;

  ChartboostListenerHandler(ChartboostInterstitialProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args)
  {
    // Once the SDK is unavailable, all callbacks are dropped.
    if (!this.provider.sdkAvailable) { return null;
    }
    try
    {
      // Locks the same monitor that the synchronized getAd holds, so a callback never sees getAd
      // partway through replacing context and adInfo.
      synchronized (this.provider)
      {
        if (method.getName().equals("onAdFailed"))
        {
          NexageLog.debug("ChartboostProvider", "report proxy --> onAdFailed");
          this.provider.notifyFailed(this.provider.adInfo);
        }
        else if (method.getName().equals("onAdSucceed"))
        {
          NexageLog.debug("ChartboostProvider", "report proxy --> onAdSucceed");

          if (this.provider.loading) {
            this.provider.notifyLoaded(this.provider.adInfo);
          }
        }
        else if (method.getName().equals("onAdDismissed"))
        {
          NexageLog.debug("ChartboostProvider", "report proxy --> onAdDismissed");
          AdEnvironment.setAdDismissed(true);
          this.provider.notifyDismissed(this.provider.adInfo);
        }
        else if (method.getName().equals("onAdClicked"))
        {
          NexageLog.debug("ChartboostProvider", "report proxy --> onAdClicked");

          // A click is tracked directly as an AdClickEvent built from the session's ad id and
          // session id, rather than being forwarded to the provider.
          ActivityConfigurator.track(this.provider.adInfo.session, new AdClickEvent(this.provider.adInfo.session.adId, this.provider.adInfo.session.getSessionId()));
        }
        else if (method.getName().equals("onAdShown"))
        {
          NexageLog.debug("ChartboostProvider", "report proxy --> onAdShown");

          AdEnvironment.setAdDismissed(false);
        }

      }

    }
    catch (Exception e)
    {
      NexageLog.warn("InterstitialListener invoke Exception: " + e);
    }

    return null;
  }
}
