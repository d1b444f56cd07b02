/*
 * A timer task that marks an ad view's refresh as due and then fetches the next ad when the
 * conditions allow.
 */
package com.meldelix.gems;

import com.nexage.android.NexageAdView;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
  final NexageAdView adView;

  private RefreshTask(NexageAdView adView) {
    this.adView = adView;
  }

  public RefreshTask(NexageAdView adView, AdViewAccess access) {
    this(adView);
  }

  @Override
  public void run() {
    // Example: an off-screen view with no prefetch attempts left gets no fetch on this run, but
    // its refresh-due flag stays set.
    NexageLog.debug("NAV", "RefreshTask enter");
    final NexageAdView v = adView;
    // The flag is set and the stored task cleared under the view's lock, so other code locked on
    // the same view never sees one change without the other.
    synchronized (v) {
      NexageAdView.setRefreshDue(v, true);
      NexageAdView.setRefreshTask(v, null);
    }
    NexageLog.debug("NAV", "RefreshTask visible=" + NexageAdView.isOnScreen(v)
        + ", m_PrefetchAttempt=" + NexageAdView.getPrefetchAttempt(v) + ", refreshInterval="
        + NexageAdView.getRefreshInterval(v) + ", isGlobalAdServingEnabled="
        + AdEnvironment.isGlobalAdServingEnabled());
    // Fetches only when on screen or with prefetch attempts left, and only while global ad serving
    // is enabled.
    if ((NexageAdView.isOnScreen(v) || NexageAdView.getPrefetchAttempt(v) > 0)
        && AdEnvironment.isGlobalAdServingEnabled()) {
      v.fetchNextAd();
    }
  }
}
