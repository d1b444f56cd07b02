/*
 * Bridges an optional Chartboost adapter into the interstitial provider contract. The constructor
 * resolves the adapter's constructor and three methods once. getAd builds a listener proxy backed
 * by ChartboostListenerHandler and posts ChartboostLoadTask to the UI thread. The handler turns
 * adapter callbacks into notifications, using the loading flag and adInfo field shared here. getAd
 * must come before display, because display posts through the stored context.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ChartboostInterstitialProvider extends InterstitialProviderBase
  implements InterstitialProvider
{
  Class<?> adapterClass;
  Constructor<?> adapterConstructor;
  Object adapter;
  Class<?> listenerClass;
  Object listenerProxy;
  Method hasInterstitialMethod;
  Method cacheInterstitialMethod;
  Method showInterstitialMethod;
  /**
   * Set by the load task only when caching was requested; the handler reports onAdSucceed as
   * loaded only while this is true, so an ad that was already cached is not reported a second
   * time.
   */
  boolean loading = false;
  Context context;
  AdInfo adInfo;

  @Override
  public void cancel()
  {
  }

  public ChartboostInterstitialProvider()
  {
    NexageLog.debug("ChartboostProvider", "entering constructor");
    // The Chartboost SDK and its adapter are resolved by reflection so that both stay optional.
    try {
      this.listenerClass = Class.forName("com.nexage.middleman.ChartboostListener");

      this.adapterClass = Class.forName("com.nexage.middleman.ChartboostAdapter");
      this.adapterConstructor = this.adapterClass.getConstructor(new Class[] { Context.class, String.class, String.class, this.listenerClass });

      this.hasInterstitialMethod = this.adapterClass.getDeclaredMethod("hasInterstitial", new Class[0]);
      this.showInterstitialMethod = this.adapterClass.getDeclaredMethod("showInterstitial", new Class[0]);
      this.cacheInterstitialMethod = this.adapterClass.getDeclaredMethod("cacheInterstitial", new Class[0]);

      // Reached only when every lookup above succeeded; otherwise getAd reports failure at once
      // for every request.
      this.sdkAvailable = true;
    } catch (Exception e) {
      NexageLog.error("ChartboostProvider", "Failed to initialize Chartboost SDK.");
      NexageLog.error("ChartboostProvider", "Make sure that the Chartboost SDK jar AND the ChartboostAdapter jar is in your classpath.");

      NexageLog.error("ChartboostProvider", "Failed here:", e);
      this.sdkAvailable = false;
    }
  }

  @Override
  public synchronized void getAd(Context context, AdInfo adInfo)
  {
    NexageLog.debug("ChartboostProvider", "entering getAd");

    // Stored before validation, so even a rejected request replaces the context and adInfo that
    // display and the handler read.
    this.context = context;
    this.adInfo = adInfo;

    if ((!this.sdkAvailable) || (context == null) || (adInfo == null) || (Build.VERSION.SDK_INT < 10)) {
      notifyFailed(adInfo);
    } else
      try {
        // A fresh proxy is made for each request; the context must be an Activity, because the
        // load task is posted through runOnUiThread.
        this.listenerProxy = Proxy.newProxyInstance(this.listenerClass.getClassLoader(), new Class[] { this.listenerClass }, new ChartboostListenerHandler(this));

        ((Activity)context).runOnUiThread(new ChartboostLoadTask(this, context, adInfo));
      } catch (IllegalArgumentException e) {
        notifyFailed(adInfo);
        e.printStackTrace();
      }
  }

  @Override
  public void display(AdInfo adInfo)
  {
    ((Activity)this.context).runOnUiThread(new ChartboostDisplayTask(this));
  }
}
