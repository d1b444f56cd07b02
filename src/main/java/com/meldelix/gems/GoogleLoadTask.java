/*
 * Runs on the UI thread for one request and replaces the provider's interstitial with a new one
 * for the placement id. It then loads that interstitial with the provider's request settings.
 */
package com.meldelix.gems;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class GoogleLoadTask
  implements Runnable
{
  final GoogleInterstitialProvider provider;
  final AdInfo adInfo;
  final Context context;

  GoogleLoadTask(GoogleInterstitialProvider prov, AdInfo ad, Context ctx)
  {
    this.provider = prov;
    this.adInfo = ad;
    this.context = ctx;
  }

  @Override
  public void run()
  {
    String unitId = this.adInfo.placement.id;
    this.provider.interstitialAd = new InterstitialAd(this.context);
    this.provider.interstitialAd.setAdUnitId(unitId);
    // Each listener is bound to this task, so its callbacks report this request's adInfo.
    this.provider.interstitialAd.setAdListener(new GoogleAdListener(this));

    AdRequest adRequest = this.provider.buildAdRequest();
    this.provider.interstitialAd.loadAd(adRequest);
  }
}
