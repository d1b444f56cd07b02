package com.meldelix.gems;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.nexage.android.NexageActivity;

import java.io.IOException;
import java.util.List;

/** A VAST video interstitial: it plays the document's media file in NexageActivity, whose close
 *  button ends it. The document's impression and start, complete and close URLs are requested
 *  when it is shown and at those events. */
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
            video.setOnPreparedListener(player -> track("start"));
            video.setOnCompletionListener(player -> track("complete"));
            frame.addView(video);
            Button close = new Button(context);
            close.setText("X");
            close.setOnClickListener(new CloseClickListener(this));
            frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            video.start();
            track("Impression");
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
        track("close");
        if (activity != null) {
            activity.close();
        }
    }

    /** Requests on a new thread the URLs the document holds for the event, each list only once. */
    private void track(String event) {
        final List<String> urls = vast.takeTrackingEvents(event);
        if (urls != null) {
            new Thread(() -> {
                for (String url : urls) {
                    try {
                        HttpHelper.get(url, "", 7500, null);
                    } catch (IOException e) {
                        NexageLog.info(getLogTag(), "tracking request failed: " + e);
                    }
                }
            }).start();
        }
    }
}
