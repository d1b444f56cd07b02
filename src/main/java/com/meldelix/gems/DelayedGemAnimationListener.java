package com.meldelix.gems;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.meldelix.gems.ui.game.FancyLoadingLayout;

/** When a gem has fallen, drops it again after a random pause of up to a second. */
public class DelayedGemAnimationListener implements Animation.AnimationListener {
    private final FancyLoadingLayout layout;
    private final ImageView view;

    public DelayedGemAnimationListener(FancyLoadingLayout layout, ImageView view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FancyLoadingLayout.startGemAnimation(layout, view, layout.random.nextInt(1000));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
