/*
 * Declares the package-private factory contract of the ad SDK. Each create method takes an
 * activity and a custom string and returns one ad or cross-promotion format. The other methods
 * complete incentivized activity, manage global targeting parameters and expose the configuration,
 * the incentivized credit queue and the ad cache. They also control paused state, the ads
 * delegate, incentivized opt-in and the ad engine URL override. pause, resume and setAdsDelegate
 * restate AdService members.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;

import com.meldelix.sdk.zap.adengine.CompleteActivityListener;
import com.meldelix.sdk.zap.model.IncentivizedCredit;

interface AdFactory extends AdService {
    InterstitialAd createInterstitialAd(Activity activity, String customString);
    RewardedAd createRewardedAd(Activity activity, String customString);
    IncentivizedAd createIncentivizedAd(Activity activity, String customString);
    PrestitialAd createPrestitialAd(Activity activity, String customString);
    BannerView createBannerView(Activity activity, String customString);
    XPromoChiclets createXPromoChiclets(Activity activity, String customString);
    XPromoTicker createXPromoTicker(Activity activity, String customString);
    XPromoNewsTab createXPromoNewsTab(Activity activity, String customString);

    void completeActivity(Context context, IncentivizedCredit creditToSend, CompleteActivityListener listener);

    /**
     * Global context parameters are keyed by name; AdRemoteService declares the same three
     * methods.
     */
    void addGlobalContextParameter(String name, AdTargetingValue value);
    void removeGlobalContextParameter(String name);
    void removeAllGlobalContextParameters();

    AdConfiguration getConfiguration();
    IncentivizedCreditQueue getIncentivizedCreditQueue();
    IncentivizedAdCache getIncentivizedAdCache();

    boolean isPaused();
    @Override
    void pause();
    @Override
    void resume();

    @Override
    void setAdsDelegate(AdsDelegate adsDelegate);

    void setIncentivizedOptIn(MeldelixAdsManager.IncentivizedOptInValue incentivizedOptIn);

    MeldelixAdsManager.IncentivizedOptInValue getIncentivizedOptIn();

    void setAdEngineUrlOverride(String url);
}
