/*
 * Forwards any click on its view to the video ad's overlayClicked handler.
 */
package com.meldelix.gems;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoAd host;
    
    CloseClickListener(VideoAd host) {
        this.host = host;
    }
    
    public void onClick(View v) {
        host.overlayClicked();
    }
}
