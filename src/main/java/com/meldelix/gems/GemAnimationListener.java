/*
 * Chains tip animations on one image: each time an animation it listens to ends, it asks
 * FancyLoadingLayout to start the next tip on the same layout and view.
 */
package com.meldelix.gems;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.meldelix.gems.ui.game.FancyLoadingLayout;

/** When a tip's drift ends, starts another tip on the same view. */
public class GemAnimationListener implements Animation.AnimationListener {
    private final FancyLoadingLayout layout;
    private final ImageView view;

    public GemAnimationListener(FancyLoadingLayout layout, ImageView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only an ending acts, since start and repeat do nothing, so each finished tip hands over
        // to the next.
        FancyLoadingLayout.startTipAnimation(layout, view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
