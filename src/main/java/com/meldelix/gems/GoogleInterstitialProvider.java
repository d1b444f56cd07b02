/*
 * Serves interstitials through the Google Mobile Ads SDK, which is linked directly rather than
 * looked up by reflection. getAd posts a GoogleLoadTask to the UI thread, and that task creates a
 * new InterstitialAd, attaches a GoogleAdListener and loads it with buildAdRequest's request.
 * display and cancel post their own tasks through the context saved by the last accepted getAd, so
 * they act only after one.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.GregorianCalendar;

public class GoogleInterstitialProvider extends InterstitialProviderBase
  implements InterstitialProvider
{
  private Context context;
  InterstitialAd interstitialAd;

  public GoogleInterstitialProvider()
  {
    NexageLog.debug("GoogleIntProvider", "entering constructor");
    // Always true, because the SDK is imported directly.
    this.sdkAvailable = true;
  }

  @Override
  public synchronized void getAd(Context context, AdInfo adInfo)
  {
    NexageLog.debug("GoogleIntProvider", "entering getAd");
    if ((!this.sdkAvailable) || (context == null) || (adInfo == null))
      notifyFailed(adInfo);
    else {
      // Only accepted requests replace the context; adInfo is not kept on the provider but travels
      // with each load task.
      this.context = context;
      ((Activity)this.context).runOnUiThread(new GoogleLoadTask(this, adInfo, context));
    }
  }

  @Override
  public void display(AdInfo adInfo)
  {
    NexageLog.debug("GoogleIntProvider", "entering display");
    if ((!this.sdkAvailable) || (this.context == null)) {
      NexageLog.warn("GoogleIntProvider", "display failed");
      return;
    }
    ((Activity)this.context).runOnUiThread(new GoogleDisplayTask(this, adInfo));
  }

  @Override
  public void cancel()
  {
    NexageLog.debug("GoogleIntProvider", "entering cancel");
    if ((!this.sdkAvailable) || (this.context == null))
      NexageLog.warn("GoogleIntProvider", "cancel failed");
    else
      ((Activity)this.context).runOnUiThread(new GoogleCancelTask(this));
  }

  final AdRequest buildAdRequest()
  {
    AdRequest.Builder builder = new AdRequest.Builder();
    if (NexageAdManager.isTestMode()) {
      NexageLog.debug("GoogleIntProvider", "setting test mode");
      builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
    }

    GregorianCalendar birthday = NexageAdManager.getBirthday();
    if (birthday != null) {
      builder.setBirthday(birthday.getTime());
    }

    Gender gender = NexageAdManager.getUserGender();
    if (gender != null) {
      // Male maps to 1, Female to 2 and Other to 0; with no gender, nothing is set.
      switch (gender) {
      case Male:
        builder.setGender(1);
        break;
      case Female:
        builder.setGender(2);
        break;
      case Other:
        builder.setGender(0);
      }

    }

    builder.tagForChildDirectedTreatment(NexageAdManager.isLogEnabled());

    LocationProvider locationProvider = NexageAdManager.getLocationProvider();
    if (locationProvider != null) {
      builder.setLocation(locationProvider.getLocation());
    }

    // Keywords arrive as one comma-separated string.
    String keywords = NexageAdManager.getSearchQuery();
    // Pieces are not trimmed: "sports, news" adds "sports" and " news", and "a,,b" adds an empty
    // keyword between the two.
    if (!TextUtils.isEmpty(keywords)) {
      String[] array = keywords.split(",");
      for (String keyword : array) builder.addKeyword(keyword);

    }

    return builder.build();
  }
}
