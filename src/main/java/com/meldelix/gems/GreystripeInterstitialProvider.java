/*
 * Drives the optional Greystripe SDK entirely through reflection. The constructor resolves the SDK
 * classes and methods once. getAd saves the context and request and posts GreystripeLoadTask,
 * which creates the fullscreen ad, attaches a proxy backed by GreystripeListenerHandler and
 * fetches. display posts GreystripeDisplayTask, and cancel detaches the proxy. The package-visible
 * fields are state that these helper classes read and write.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GreystripeInterstitialProvider extends InterstitialProviderBase
  implements InterstitialProvider
{
  /**
   * A static method on the SDK info class; the load task calls it with a null target.
   */
  Method updateLocationMethod;
  Class<?> adListenerClass;
  private Class<?> fullscreenAdClass;
  private Class<?> sdkInfoClass;
  private Method getVersionMethod;
  Constructor<?> fullscreenAdConstructor;
  Method addListenerMethod;
  private Method removeListenerMethod;
  Method isAdReadyMethod;
  Method displayMethod;
  Method fetchMethod;
  Object fullscreenAd;
  Object listenerProxy;
  private Context context;
  AdInfo adInfo;

  public GreystripeInterstitialProvider()
  {
    NexageLog.debug("GreystripeIntProvider", "entering constructor");
    // The Greystripe SDK is resolved by reflection so that it stays optional.
    try {
      this.sdkInfoClass = Class.forName("com.greystripe.sdk.GSSdkInfo");
      this.getVersionMethod = this.sdkInfoClass.getDeclaredMethod("getVersion", new Class[0]);
      this.updateLocationMethod = this.sdkInfoClass.getDeclaredMethod("updateLocation", new Class[] { Location.class });

      this.adListenerClass = Class.forName("com.greystripe.sdk.GSAdListener");
      this.fullscreenAdClass = Class.forName("com.greystripe.sdk.GSFullscreenAd");
      this.fullscreenAdConstructor = this.fullscreenAdClass.getConstructor(new Class[] { Context.class, String.class });
      this.addListenerMethod = this.fullscreenAdClass.getDeclaredMethod("addListener", new Class[] { this.adListenerClass });
      this.displayMethod = this.fullscreenAdClass.getDeclaredMethod("display", new Class[0]);
      this.fetchMethod = this.fullscreenAdClass.getDeclaredMethod("fetch", new Class[0]);
      this.isAdReadyMethod = this.fullscreenAdClass.getDeclaredMethod("isAdReady", new Class[0]);
      this.removeListenerMethod = this.fullscreenAdClass.getDeclaredMethod("removeListener", new Class[] { this.adListenerClass });

      // getVersion is static and is called last, so sdkAvailable becomes true only when every
      // lookup and this call succeed; otherwise it is not assigned here.
      String version = (String)this.getVersionMethod.invoke(null, new Object[0]);
      this.sdkAvailable = true;
      NexageLog.debug("GreystripeIntProvider", "SDK is initialized using Greystripe version " + version);
    }
    catch (Exception e) {
      NexageLog.error("GreystripeIntProvider", "Failed to initialize Greystripe SDK.");
      NexageLog.error("GreystripeIntProvider", "Make sure that the Greystripe SDK JAR is in your classpath.");
      NexageLog.error("GreystripeIntProvider", "Failed here:", e);
    }
  }

  @Override
  public void getAd(Context context, AdInfo adInfo)
  {
    NexageLog.debug("GreystripeIntProvider", "entering getAd");
    if ((!this.sdkAvailable) || (context == null) || (adInfo == null)) {
      notifyFailed(adInfo);
      return;
    }

    // Saved only after validation. display refuses to run until one request has been accepted, and
    // the handler reports against the latest adInfo.
    this.context = context;
    this.adInfo = adInfo;
    ((Activity)context).runOnUiThread(new GreystripeLoadTask(this, adInfo, context));
  }

  @Override
  public void display(AdInfo adInfo)
  {
    if ((!this.sdkAvailable) || (this.context == null)) {
      NexageLog.error("GreystripeIntProvider", "display failed");
      return;
    }
    ((Activity)this.context).runOnUiThread(new GreystripeDisplayTask(this, adInfo));
  }

  @Override
  public void cancel()
  {
    NexageLog.debug("GreystripeIntProvider", "entering cancel");
    if (!this.sdkAvailable)
      return;
    try
    {
      // Both exist only after a load task has run; before that, cancel does nothing. Only the
      // listener is removed, so a fetch already in progress is not stopped here.
      if ((this.fullscreenAd != null) && (this.listenerProxy != null)) {
        this.removeListenerMethod.invoke(this.fullscreenAd, new Object[] { this.listenerProxy });
      }
    }
    catch (Exception e)
    {
      NexageLog.warn("GreystripeIntProvider", "cancel failed " + e.getLocalizedMessage());
    }
  }
}
