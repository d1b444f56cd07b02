package com.meldelix.gems;

/** Counts the interstitials shown in this process. */
class AdStats {
    static int impressions;

    static synchronized void recordImpression() {
        impressions++;
    }
}
