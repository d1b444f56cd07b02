package com.meldelix.gems;

import android.view.View;

import com.nexage.android.internal.NexageAdLayout;

/**
 * Wraps an existing NexageAdLayout so it can be used where an AdLayout is expected.
 */
public class NexageAdAdapter extends AdLayout {

    final NexageAdLayout layout;

    public NexageAdAdapter(NexageAdLayout layout, AdWebViewClient client) {
        this.layout = layout;
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void onRemoved() {
        // Calls destroy on the web view before setWebView is called with null.
        NexageAdLayout.getWebView(layout).destroy();
        NexageAdLayout.setWebView(layout, null);
    }
}
