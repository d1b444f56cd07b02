// Stand-in for the Millennial Media ads SDK: the listener an ad tells of its requests.
package com.millennialmedia.android;

public interface RequestListener {
    void requestCompleted(MMAd ad);

    void requestFailed(MMAd ad, MMException error);

    void MMAdOverlayLaunched(MMAd ad);
}
