/*
 * Runs on the UI thread to create the Chartboost adapter for one request. If the adapter already
 * holds a cached interstitial, it reports loaded itself. Otherwise it requests caching and leaves
 * the result to the listener proxy.
 */
package com.meldelix.gems;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

class ChartboostLoadTask
  implements Runnable
{
  final ChartboostInterstitialProvider provider;
  final Context context;
  final AdInfo adInfo;

  ChartboostLoadTask(ChartboostInterstitialProvider prov, Context ctx, AdInfo ad)
  {
    this.provider = prov;
    this.context = ctx;
    this.adInfo = ad;
  }

  @Override
  public void run()
  {
    // Cleared first so a stray onAdSucceed is ignored until caching is requested again.
    this.provider.loading = false;
    try
    {
      this.provider.adapter = this.provider.adapterConstructor.newInstance(new Object[] { this.context, this.adInfo.placement.id, this.adInfo.placement.signature, this.provider.listenerProxy });

      String message = null;
      if (((Boolean)this.provider.hasInterstitialMethod.invoke(this.provider.adapter, new Object[0])).booleanValue()) {
        message = "Already Has Interstitial From Cache";
        this.provider.notifyLoaded(this.adInfo);
      } else {
        // Raised before cacheInterstitial so that a success callback delivered during that call is
        // still accepted.
        this.provider.loading = true;
        this.provider.cacheInterstitialMethod.invoke(this.provider.adapter, new Object[0]);

        message = "Loading Interstitial";
      }
      NexageLog.info("ChartboostProvider", message);
    }
    catch (IllegalAccessException e) {
      e.printStackTrace();
      this.provider.notifyFailed(this.adInfo);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      this.provider.notifyFailed(this.adInfo);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      this.provider.notifyFailed(this.adInfo);
    } catch (InstantiationException e) {
      e.printStackTrace();
      this.provider.notifyFailed(this.adInfo);
    }
  }
}
