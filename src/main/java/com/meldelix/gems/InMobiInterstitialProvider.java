/*
 * Wraps the optional InMobi interstitial SDK through reflection on top of
 * LegacyInterstitialProviderBase, whose inherited fields supply the request parameter type,
 * version method and pending request. getAd saves the context and request and posts
 * InMobiLoadTask, display posts InMobiDisplayTask, and cancel asks the SDK to stop loading.
 * Callbacks arrive through InMobiListenerHandler, which reads the adInfo field.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class InMobiInterstitialProvider extends LegacyInterstitialProviderBase
  implements InterstitialProvider
{
  Class<?> listenerClass;
  private Class<?> interstitialClass;
  Constructor<?> interstitialConstructor;
  Method setListenerMethod;
  Method loadNewAdMethod;
  Method showMethod;
  Method getStateMethod;
  private Method stopLoadingMethod;
  Object interstitial;
  Object listenerProxy;
  private Context context;
  AdInfo adInfo;

  public InMobiInterstitialProvider()
  {
    NexageLog.debug("InMobiIntProvider", "entering constructor");
    // The InMobi SDK is resolved by reflection so that it stays optional.
    try {
      // Called before the lookups below that use the inherited requestParamType and
      // getVersionMethod.
      initialize();

      this.listenerClass = Class.forName("com.inmobi.androidsdk.IMAdInterstitialListener");
      this.interstitialClass = Class.forName("com.inmobi.androidsdk.IMAdInterstitial");
      // The SDK constructor takes an Activity, so the context given to getAd must be one.
      this.interstitialConstructor = this.interstitialClass.getConstructor(new Class[] { Activity.class, String.class });
      this.getStateMethod = this.interstitialClass.getDeclaredMethod("getState", new Class[0]);
      this.loadNewAdMethod = this.interstitialClass.getDeclaredMethod("loadNewAd", new Class[] { this.requestParamType });
      this.setListenerMethod = this.interstitialClass.getDeclaredMethod("setIMAdInterstitialListener", new Class[] { this.listenerClass });
      this.showMethod = this.interstitialClass.getDeclaredMethod("show", new Class[0]);
      this.stopLoadingMethod = this.interstitialClass.getDeclaredMethod("stopLoading", new Class[0]);

      String version = (String)this.getVersionMethod.invoke(null, new Object[0]);
      // Reached only when every lookup and the version call succeed.
      this.sdkAvailable = true;
      NexageLog.debug("InMobiIntProvider", "SDK is initialized using InMobi version " + version);
    } catch (Exception e) {
      NexageLog.error("InMobiIntProvider", "Failed to initialize InMobi SDK.");
      NexageLog.error("InMobiIntProvider", "Make sure that the InMobi SDK JAR is in your classpath.");
      NexageLog.error("InMobiIntProvider", "Failed here:", e);
    }
  }

  @Override
  public synchronized void getAd(Context context, AdInfo adInfo)
  {
    NexageLog.debug("InMobiIntProvider", "entering getAd");

    if ((!this.sdkAvailable) || (context == null) || (adInfo == null)) {
      notifyFailed(adInfo);
    } else {
      // Saved only for accepted requests; display stays refused until one arrives.
      this.context = context;
      this.adInfo = adInfo;
      ((Activity)context).runOnUiThread(new InMobiLoadTask(this, adInfo, context));
    }
  }

  @Override
  public void display(AdInfo adInfo)
  {
    NexageLog.debug("InMobiIntProvider", "entering display");
    if ((!this.sdkAvailable) || (this.context == null)) {
      NexageLog.error("InMobiIntProvider", "display failed");
      return;
    }
    ((Activity)this.context).runOnUiThread(new InMobiDisplayTask(this, adInfo));
  }

  @Override
  public void cancel()
  {
    NexageLog.debug("InMobiIntProvider", "entering cancel");
    if (!this.sdkAvailable) return;
    try {
      // Before the first load, interstitial is null and this reflective call throws; the error is
      // only logged.
      this.stopLoadingMethod.invoke(this.interstitial, new Object[0]);
    } catch (Exception e) {
      NexageLog.error("InMobiIntProvider", "cancel failed", e);
    }
  }
}
