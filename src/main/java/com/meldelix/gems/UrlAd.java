/*
 * createLayout builds the banner once and caches it, so later calls return the same layout. Only
 * the INMOBI network gets a view. For other networks, an uninitialized provider or a null view,
 * the method returns null and the next call tries again.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner ad from a network SDK in the app (InMobi); no layout when the SDK has none. */
public class UrlAd extends AbstractAd {
    private final AdTag tag;
    private AdLayout layout;

    public UrlAd(AdController controller, AdReport report, AdTag tag, int timeoutMs) {
        super(controller, report);
        this.tag = tag;
        setAdSettings(tag);
    }

    @Override
    public AdLayout createLayout(Activity activity) {
        if (layout == null && "INMOBI".equals(tag.network)) {
            InMobiBannerProvider provider = new InMobiBannerProvider(activity, new Handler(Looper.getMainLooper()));
            // The provider makes a 320 by 50 banner for the tag's placement id.
            final View view = provider.initialized ? provider.createView(320, 50, tag.placement.id) : null;
            if (view != null) {
                // Loading starts only after a view exists to show the ad.
                provider.loadAd();
                layout = new AdLayout() {
                    @Override
                    public View getView() {
                        return view;
                    }
                };
            }
        }
        return layout;
    }
}
