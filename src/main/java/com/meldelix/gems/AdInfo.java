package com.meldelix.gems;

import android.app.Activity;
import android.os.Handler;

/** One interstitial attempt: a tag of a position's rules, carried from fetch to display. */
public class AdInfo {
    /** The attempt as the report knows it: displays and clicks are tracked under it. */
    public class Session {
        public final long adId = ActivityConfigurator.nextId();

        public String getSessionId() {
            return adTag.tagId;
        }

        AdInfo info() {
            return AdInfo.this;
        }
    }

    public final AdTag adTag;
    public final AdTag.Placement placement;
    public final Session session = new Session();
    public AdReport rules;
    public String position;
    public Handler handler;
    public Activity activity;
    public InterstitialProvider provider;
    public long startTime;
    public volatile boolean received;
    public volatile boolean displayed;
    public int failCode = -1;
    long elapsedTime;

    public AdInfo(AdTag adTag) {
        this.adTag = adTag;
        this.placement = adTag.placement;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
