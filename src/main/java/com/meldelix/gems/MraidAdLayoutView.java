/*
 * Presents an MRAID layout as an AdLayout. On removal it looks up the activity that owns the
 * layout's web view, whose context must be an Activity.
 */
package com.meldelix.gems;

import android.app.Activity;
import android.view.View;

import com.nexage.android.internal.MraidAdLayout;

public class MraidAdLayoutView extends AdLayout {
	final MraidAdLayout layout;

	public MraidAdLayoutView(MraidAdLayout layout, MraidLayoutListener listener) {
		this.layout = layout;
	}

	@Override
	public View getView() {
		return layout;
	}
	
    @Override
    public void onRemoved() {
        Activity owner = (Activity) MraidAdLayout.getWebView(layout).getContext();
        
		// WebView calls must run on the UI thread, so the destroy is posted there.
		owner.runOnUiThread(new MraidDestroyTask(this));
    }
}
