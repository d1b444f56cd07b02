/*
 * Backs the InMobi listener proxy and dispatches callbacks by method name under the provider's
 * monitor, the same one its synchronized getAd holds. Request results and dismissal are reported
 * through the provider's adInfo field. Showing and dismissing the screen set the global dismissed
 * flag, leaving the application only logs, and every call returns null.
 */
package com.meldelix.gems;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class InMobiListenerHandler
  implements InvocationHandler
{
  final InMobiInterstitialProvider provider;

  InMobiListenerHandler(InMobiInterstitialProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    // Callbacks are ignored once the SDK is unavailable. Any exception inside a branch is logged
    // rather than thrown back to the SDK.
    if (!this.provider.sdkAvailable) { return null;
    }
    try
    {
      synchronized (this.provider)
      {
        if (method.getName().equals("onAdRequestFailed")) {
          NexageLog.debug("InMobiIntProvider", "proxy --> onAdRequestFailed");

          this.provider.notifyFailed(this.provider.adInfo);
        }
        else if (method.getName().equals("onAdRequestLoaded")) {
          NexageLog.debug("InMobiIntProvider", "proxy --> onAdRequestLoaded");

          this.provider.notifyLoaded(this.provider.adInfo);
        }
        else if (method.getName().equals("onDismissAdScreen")) {
          NexageLog.debug("InMobiIntProvider", "proxy --> onDismissAdScreen");
          AdEnvironment.setAdDismissed(true);
          this.provider.notifyDismissed(this.provider.adInfo);
        }
        else if (method.getName().equals("onLeaveApplication")) {
          NexageLog.debug("InMobiIntProvider", "proxy --> onLeaveApplication");
        }
        else if (method.getName().equals("onShowAdScreen")) {
          NexageLog.debug("InMobiIntProvider", "proxy --> onShowAdScreen");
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
