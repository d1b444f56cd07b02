// Stand-in for the Nexage SDK's InterstitialView: the full-screen container of an interstitial.
package com.nexage.android.interstitial;

import android.content.Context;
import android.widget.FrameLayout;

public class InterstitialView extends FrameLayout {
    public InterstitialView(Context context) {
        super(context);
    }
}
