/*
 * Loads an interstitial ad on the provider thread and shows it full screen later. getAd fetches
 * the ad through AdFetcher with a fixed timeout, stores it with a Controller under the object's
 * lock, then reports loaded or failed. display wraps the stored ad in a PendingInterstitial that
 * records the display and reports dismissal, registers it, and starts NexageActivity with the id
 * that registration returns. The stored ad is cleared once handed on.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nexage.android.NexageActivity;
import com.nexage.android.interstitial.InterstitialView;

/** The SDK's own interstitial: an HTML ad from the tag's ad server, shown in NexageActivity. */
public class DefaultInterstitialProvider extends InterstitialProviderBase {
    private AbstractAd ad;
    private Controller controller;

    public DefaultInterstitialProvider() {
        sdkAvailable = true;
    }

    /** Runs on the provider thread, so the ad request may block. */
    @Override
    public void getAd(Context context, AdInfo adInfo) {
        // Fetching needs an Activity and the ad's info. Without either, the listener is told of
        // failure at once and nothing is fetched.
        if (!(context instanceof Activity) || adInfo == null) {
            notifyFailed(adInfo);
            return;
        }
        Controller ctrl = new Controller((Activity) context, adInfo.position);
        AbstractAd fetched = AdFetcher.fetch(ctrl, adInfo.rules, (Activity) context, adInfo.position, adInfo.adTag, 7500);
        // Both fields are set together under the lock that display also holds. That way display
        // never pairs the ad from one fetch with the controller from another.
        synchronized (this) {
            ad = fetched;
            controller = ctrl;
        }
        if (fetched == null) {
            notifyFailed(adInfo);
        } else {
            notifyLoaded(adInfo);
        }
    }

    @Override
    public synchronized void display(final AdInfo adInfo) {
        // This covers an ad never fetched, a failed fetch or an ad already shown, as well as a
        // missing activity. Nothing is shown and only a warning is logged.
        if (ad == null || adInfo.activity == null) {
            NexageLog.warn("DefaultIntProvider", "display failed");
            return;
        }
        Activity activity = adInfo.activity;
        InterstitialView view = new InterstitialView(activity);
        AdType type = ad instanceof VideoAd ? AdType.Video : AdType.View;
        if (type == AdType.View) {
            view.addView(ad.createLayout(activity).getView());
        }
        controller.state = new PendingInterstitial(type, ad, view, activity, new Runnable() {
            @Override
            public void run() {
                ActivityConfigurator.track(adInfo.session, adInfo);
                adInfo.displayed = true;
            }
        }, new Runnable() {
            @Override
            public void run() {
                notifyDismissed(adInfo);
            }
        });
        // The ad is cleared before the activity starts, so a second display call finds no ad and
        // cannot show the same ad again.
        ad = null;
        activity.startActivity(new Intent(activity, NexageActivity.class)
                .putExtra("id", PendingInterstitial.add(controller.state)));
    }

    @Override
    public void cancel() {
        AdFetcher.clearPending();
    }

    /** The interstitial's side of the ad: it fills the screen. */
    static class Controller extends AdController {
        final Activity activity;
        final String position;
        PendingInterstitial state;

        Controller(Activity activity, String position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public boolean isReady() {
            // The controller is ready only after display has attached a pending interstitial to
            // it.
            return state != null;
        }

        @Override
        public boolean isLoading() {
            return false;
        }

        @Override
        public boolean loadAd(AbstractAd ad) {
            return false;
        }

        @Override
        public void pause() {
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void setAdListener(AbstractAd abstractAd) {
        }

        @Override
        public void onAdShown() {
        }

        @Override
        public String getPlacementId() {
            return position;
        }

        @Override
        public PendingInterstitial getAdDelegate() {
            return state;
        }

        @Override
        public View getView() {
            return null;
        }
    }
}
