// Stand-in for the Millennial Media ads SDK: an interstitial with the members that
// MillennialInterstitialProxy looks up. A fetch with an apid makes an ad available
// (without one it fails); display shows it once. Each step tells the listener.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
    private String apid;
    private boolean ignoresDensityScaling;
    private RequestListener listener;
    private MMRequest request;
    private boolean available;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public String getApid() {
        return apid;
    }

    public void setIgnoresDensityScaling(boolean ignoresDensityScaling) {
        this.ignoresDensityScaling = ignoresDensityScaling;
    }

    public boolean getIgnoresDensityScaling() {
        return ignoresDensityScaling;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public MMRequest getMMRequest() {
        return request;
    }

    public boolean isAdAvailable() {
        return available;
    }

    public void fetch() {
        available = apid != null;
        if (listener == null) {
            return;
        }
        if (available) {
            listener.requestCompleted(this);
        } else {
            listener.requestFailed(this, new MMException("no apid"));
        }
    }

    public boolean display() {
        if (!available) {
            return false;
        }
        available = false;
        if (listener != null) {
            listener.MMAdOverlayLaunched(this);
        }
        return true;
    }
}
