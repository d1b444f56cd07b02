// Stand-in for the Millennial Media ads SDK: a banner view with the members that
// MillennialAdViewProxy looks up. getAd with an apid completes a request (without
// one it fails) and tells the listener; the view shows nothing.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View implements MMAd {
    private String apid;
    private boolean ignoresDensityScaling;
    private RequestListener listener;
    private MMRequest request;
    int width;
    int height;

    public MMAdView(Context context) {
        super(context);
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

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void getAd() {
        if (listener == null) {
            return;
        }
        if (apid != null) {
            listener.requestCompleted(this);
        } else {
            listener.requestFailed(this, new MMException("no apid"));
        }
    }
}
