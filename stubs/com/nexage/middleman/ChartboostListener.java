// Stand-in for the Chartboost adapter's listener (found by name by the app's Chartboost provider).
package com.nexage.middleman;

public interface ChartboostListener {
    void onAdFailed();

    void onAdSucceed();

    void onAdDismissed();

    void onAdClicked();

    void onAdShown();
}
