/*
 * A Runnable that reaches the ad adapter only through the provider's reflected methods, so each
 * call goes through invoke and every failure lands in the single catch below.
 */
package com.meldelix.gems;

/** Shows the cached Chartboost interstitial of the provider's current attempt. */
class ChartboostDisplayTask implements Runnable {
    final ChartboostInterstitialProvider provider;

    ChartboostDisplayTask(ChartboostInterstitialProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            // Showing, tracking and setting the displayed flag happen only when the adapter
            // reports a cached ad.
            if (((Boolean) provider.hasInterstitialMethod.invoke(provider.adapter)).booleanValue()) {
                provider.showInterstitialMethod.invoke(provider.adapter);
                ActivityConfigurator.track(provider.adInfo.session, provider.adInfo);
                provider.adInfo.displayed = true;
            } else {
                NexageLog.debug("ChartboostProvider", "no interstitial to show");
            }
        } catch (Exception e) {
            NexageLog.error("ChartboostProvider", "display failed", e);
        }
    }
}
