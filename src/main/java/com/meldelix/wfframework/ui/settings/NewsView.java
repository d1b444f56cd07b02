package com.meldelix.wfframework.ui.settings;

import android.content.Context;
import android.widget.TextView;

/**
 * The settings page's news panel, selected while it shows. This app has no news feed, so its
 * settings never open one.
 */
public class NewsView extends TextView {
    public NewsView(Context context) {
        super(context);
    }

    /** Closes the panel. */
    public void close() {
        setSelected(false);
        setVisibility(GONE);
    }

    /** Hides the panel while the list under it is dragged. */
    public void hide() {
        setVisibility(GONE);
    }
}
