/*
 * When MRAID markup finishes loading, hands the layout to the ad's listener. getAdListener returns
 * null when there is a delegate view or the listener is suppressed, and then nothing is attached.
 */
package com.meldelix.gems;

import com.nexage.android.internal.MraidAdLayout;

public class MraidLayoutListener implements MraidLoadListener {
	final MraidAdLayout layout;

	public MraidLayoutListener(MraidAdLayout layout) {
		this.layout = layout;
	}

	@Override
    public void onFinishedLoading()
    {
        NexageLog.debug("MraidAdLayout", "MRAID onFinishedLoading");

        AdView listener = MraidAdLayout.getAd(layout).getAdListener();
        if (listener != null)
        {
            listener.attachView(layout);
        }
    }

}
