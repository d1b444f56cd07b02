// Stand-in for the Nexage SDK's NexageActivity: the screen that hosts an interstitial. It shows the
// pending interstitial whose id its intent carries ("id"), with a close button; closing it (button
// or back) finishes it and tells the interstitial it was dismissed.
package com.nexage.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.meldelix.gems.CloseImageClickListener;
import com.meldelix.gems.PendingInterstitial;
import com.nexage.android.interstitial.InterstitialView;

public class NexageActivity extends Activity {
    private PendingInterstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = PendingInterstitial.showById(this, getIntent().getIntExtra("id", -1));
        if (ad == null) {
            finish();
        }
    }

    /** Shows an interstitial view with a close button over it. */
    public void showInterstitial(InterstitialView view) {
        FrameLayout frame = new FrameLayout(this);
        frame.addView(view);
        Button close = new Button(this);
        close.setText("X");
        close.setOnClickListener(new CloseImageClickListener(this));
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(frame);
    }

    /** Closes the interstitial. */
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ad != null && ad.handleResult(requestCode, data)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (ad != null) {
            ad.dismiss();
            ad = null;
        }
        super.onDestroy();
    }
}
