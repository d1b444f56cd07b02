// Stand-in for InMobi's IMAdView banner (found by name by the app's InMobi banner provider). A
// request for a known size with an app id completes; the view then shows a plain banner text.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class IMAdView extends TextView {
    private final int sizeCode;
    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IMAdListener listener;
    private int refreshInterval;

    public IMAdView(Activity activity, int sizeCode, String appId) {
        super(activity);
        this.sizeCode = sizeCode;
        this.appId = appId;
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void loadNewAd(IMAdRequest request) {
        main.post(() -> {
            boolean ok = sizeCode > 0 && !TextUtils.isEmpty(appId);
            if (ok) {
                setText("InMobi banner " + appId);
            }
            if (listener != null) {
                if (ok) {
                    listener.onAdRequestCompleted();
                } else {
                    listener.onAdRequestFailed();
                }
            }
        });
    }
}
