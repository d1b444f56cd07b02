package com.meldelix.gems;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.nexage.android.NexageActivity;

/** A VAST video interstitial: it plays the document's media file in NexageActivity, whose close
 *  button ends it. */
public class VideoAd extends AbstractAd {
    final VastParser vast;
    private NexageActivity activity;

    VideoAd(AdController controller, AdReport report, VastParser vast) {
        super(controller, report);
        this.vast = vast;
    }

    @Override
    public void attach(NexageActivity activity) {
        this.activity = activity;
    }

    @Override
    public AdLayout createLayout(Activity context) {
        if (adLayout == null) {
            final FrameLayout frame = new FrameLayout(context);
            VideoView video = new VideoView(context);
            video.setVideoURI(Uri.parse(vast.getMediaUrl(getLogTag())));
            frame.addView(video);
            Button close = new Button(context);
            close.setText("X");
            close.setOnClickListener(new CloseClickListener(this));
            frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            video.start();
            adLayout = new AdLayout() {
                @Override
                public View getView() {
                    return frame;
                }
            };
        }
        return adLayout;
    }

    /** The close button: the video ends and its screen closes. */
    void overlayClicked() {
        if (activity != null) {
            activity.a();
        }
    }
}
