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
    NexageLog.debug("NAV", "RefreshTask enter");
    final NexageAdView v = adView;
    // Both calls run while holding the view's monitor, so they cannot interleave with other code
    // that locks the same view.
    synchronized (v) {
      NexageAdView.a_11(v, true);
      NexageAdView.a(v, (RefreshTask) null);
    }
    NexageLog.debug("NAV", "RefreshTask visible=" + NexageAdView.a_10(v)
        + ", m_PrefetchAttempt=" + NexageAdView.a(v) + ", refreshInterval="
        + NexageAdView.b(v) + ", isGlobalAdServingEnabled="
        + AdEnvironment.isGlobalAdServingEnabled());
    // Calls b only when a_10 is true or a is above zero, and only while global ad serving is
    // enabled.
    if ((NexageAdView.a_10(v) || NexageAdView.a(v) > 0)
        && AdEnvironment.isGlobalAdServingEnabled()) {
      v.b();
    }
  }
}
