/*
 * Shows a loading screen over an inflated layout: a text label, a spinner, five falling gem images
 * and one drifting tip image, all with randomized paths, durations and sizes. Attaching to a
 * window sets the attached flag and builds the animated image views. Detaching clears the flag,
 * stops their animations and removes the views. The two animate methods do nothing unless the
 * layout is attached, and each puts a listener on its slide animation that receives this layout
 * and the view. The public static start methods expose the same animations outside the class.
 */
package com.meldelix.gems.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meldelix.gems.DelayedGemAnimationListener;
import com.meldelix.gems.GemAnimationListener;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Loading screen with falling gems and drifting tip images
 */
public class FancyLoadingLayout extends FrameLayout {

    /**
     * Tip drawables; animateTip picks one at random on each call, so the tip image can change on
     * every pass.
     */
    private final static int[] tipImageIds = new int[] {
            R.drawable.tips_img_match3,
            R.drawable.tips_img_match4,
            R.drawable.tips_img_match5,
            R.drawable.tips_img_match7,
            R.drawable.tips_img_2chain_combo,
            R.drawable.tips_img_3chain_combo,
            R.drawable.tips_img_4chain_combo
    };

    /**
     * Gem drawables, chosen at random on each animateGem call; nine entries give indices 0 to 8.
     */
    private final static int[] gemImageIds = new int[] {
            R.drawable.game_gem1,
            R.drawable.game_gem2,
            R.drawable.game_gem3,
            R.drawable.game_gem4,
            R.drawable.game_gem5,
            R.drawable.game_gem6,
            R.drawable.game_gem7,
            R.drawable.game_gem8,
            R.drawable.game_gem9,
    };

    private View spinnerView;
    protected com.meldelix.wfframework.ui.widget.TextView loadingText;

    public final Random random = new Random();
    /**
     * Holds every view populateViews adds, gems and tip alike, so detaching can stop and remove
     * them all.
     * Capacity 6 matches 5 gems plus 1 tip.
     */
    protected final List<ImageView> gemViews = new ArrayList<ImageView>(6);

    /**
     * Set true on attach and false on detach; both animate methods check it, so no animation
     * starts while the layout is detached.
     */
    protected boolean attached = false;

    /**
     * Restarts the tip animation on the given view
     */
    public static void startTipAnimation(FancyLoadingLayout _layout, ImageView _imageView) {
        _layout.animateTip(_imageView);
    }

    /**
     * Restarts the gem animation on the given view
     */
    public static void startGemAnimation(FancyLoadingLayout _layout, ImageView _imageView, long _startOffset) {
        _layout.animateGem(_imageView, _startOffset);
    }

    public FancyLoadingLayout(Context _context) {
        super(_context);
        initView();
    }

    public FancyLoadingLayout(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        initView();
    }

    public FancyLoadingLayout(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
        initView();
    }

    protected void initView() {
        // Inflating with this as root adds the layout's children directly to this FrameLayout, and
        // the spinner and text lookups below depend on them being there.
        LayoutInflater.from(getContext()).inflate(R.layout.gems_game_loading_activity, this);
        this.setBackgroundResource(R.drawable.application_background);

        spinnerView = this.findViewById(R.id.spinner_view);
        loadingText = (com.meldelix.wfframework.ui.widget.TextView)this.findViewById(R.id.loading_text);
        loadingText.setText(R.string.game_cocos_loading);
    }

    /**
     * Settings the text of the loading text
     * @param _string New text
     */
    public void setLoadingText(String _string) {
        loadingText.setText(_string);
    }

    /**
     * Animates a tip ImageView
     * @param _imageView ImageView to animate
     */
    private void animateTip(ImageView _imageView) {
        if (this.attached) {
            _imageView.setImageResource(tipImageIds[random.nextInt(tipImageIds.length)]);

            // Start and end points.
            float[] points = new float[4];
            // Each of the four values is nextFloat in [0, 1) times 1.15 minus 0.15, so it lies in
            // [-0.15, 1.0) of the parent size. In order they are start X, end X, start Y and end
            // Y, so a tip can start or end slightly past the left or top edge.
            for (int i = 0; i < points.length; i++) {
                points[i] = random.nextFloat() * 1.15f - 0.15f;
            }

            // Duration of animation.
            long duration = (long)(random.nextFloat() * 2000) + 5000;

            // Initialize animation set.
            AnimationSet set = new AnimationSet(false);
            // Fill-after keeps the final frame, so after the fade-out the tip stays transparent
            // instead of snapping back to full opacity.
            set.setFillAfter(true);

            // Slide across the screen.
            TranslateAnimation slide = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, points[0],
                    TranslateAnimation.RELATIVE_TO_PARENT, points[1],
                    TranslateAnimation.RELATIVE_TO_PARENT, points[2],
                    TranslateAnimation.RELATIVE_TO_PARENT, points[3]
            );
            slide.setFillAfter(true);
            slide.setDuration(duration);
            slide.setInterpolator(new LinearInterpolator());
            slide.setAnimationListener(new GemAnimationListener(this, _imageView));

            // Fade in during the beginning of the animation.
            long fadeDuration = (long)(duration * 0.2f);
            // The slide lasts from 5000 to just under 7000 ms, and each fade takes 20% of it. For
            // 6000 ms, the fade-in runs from 0 to 1200 ms and the fade-out from 4800 to 6000 ms,
            // set by its start offset of duration minus fadeDuration.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setFillAfter(true);
            fadeIn.setDuration(fadeDuration);
            fadeIn.setInterpolator(new AccelerateInterpolator());

            // Fade out during the end of the animation.
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setFillAfter(true);
            fadeOut.setDuration(fadeDuration);
            fadeOut.setInterpolator(new DecelerateInterpolator());
            fadeOut.setStartOffset(duration - fadeDuration);

            // Slight throb.
            ScaleAnimation throb = new ScaleAnimation(
                    1.0f, 1.2f, 1.0f, 1.2f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            );
            throb.setFillAfter(true);
            // Each throb cycle lasts 1000 to under 1500 ms, scaling about the view's center from
            // 1.0 to 1.2 and back, and repeats in reverse mode forever, independent of the slide
            // length.
            throb.setDuration((long)(random.nextFloat() * 500) + 1000);
            throb.setInterpolator(new AccelerateDecelerateInterpolator());
            throb.setRepeatCount(Animation.INFINITE);
            throb.setRepeatMode(Animation.REVERSE);

            // The set was built with shareInterpolator false, so each child keeps its own
            // interpolator. The listener sits on the slide, whose finite duration bounds one pass,
            // while the throb repeats without end.
            set.addAnimation(throb);
            set.addAnimation(slide);
            set.addAnimation(fadeIn);
            set.addAnimation(fadeOut);

            _imageView.startAnimation(set);
        }
    }

    /**
     * Generates a gem animation
     * @param _imageView ImageView to animate
     * @param _startOffset Start offset for the animation
     */
    private void animateGem(ImageView _imageView, long _startOffset) {
        if (this.attached) {
            _imageView.setImageResource(gemImageIds[random.nextInt(gemImageIds.length)]);

            // Cross top to bottom.
            float point = random.nextFloat() * 1.15f - 0.15f;
            // speed is in [0, 1) and sets a duration from 1000 to under 3000 ms, so a smaller
            // value means a shorter, faster fall.
            float speed = random.nextFloat();
            long duration = (long)(speed * 2000) + 1000;

            // Initialize animation set.
            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(true);

            // Slide across the screen.
            TranslateAnimation slide = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, point,
                    TranslateAnimation.RELATIVE_TO_PARENT, point,
                    TranslateAnimation.RELATIVE_TO_PARENT, -0.1f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1.1f
            );
            // X stays at point, in [-0.15, 1.0) of the parent width, while Y moves from -0.1 to
            // 1.1 of the parent height, so the gem enters above the top edge and leaves below the
            // bottom.
            slide.setFillAfter(true);
            slide.setDuration(duration);
            slide.setInterpolator(new AccelerateInterpolator(1.0f));
            slide.setAnimationListener(new DelayedGemAnimationListener(this, _imageView));

            // Fade in during the beginning of the animation.
            long fadeDuration = (long)(duration * 0.2f);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setFillAfter(true);
            fadeIn.setDuration(fadeDuration);
            fadeIn.setInterpolator(new AccelerateInterpolator());

            // Fade out during the end of the animation.
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setFillAfter(true);
            fadeOut.setDuration(fadeDuration);
            fadeOut.setInterpolator(new DecelerateInterpolator());
            fadeOut.setStartOffset(duration - fadeDuration);

            // Shrink as it goes down.
            float startScale = 0.8f + 0.5f * (1 - speed);
            // startScale goes from 1.3 at speed 0 down toward 0.8 as speed nears 1, so shorter
            // falls start larger. For example, speed 0.5 gives 2000 ms, a 400 ms fade-out starting
            // at 1600 ms, and a scale from 1.05 to 0.525.
            ScaleAnimation shrink = new ScaleAnimation(
                    startScale, startScale * 0.5f, startScale, startScale * 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            );
            shrink.setDuration(duration);
            shrink.setInterpolator(new AccelerateInterpolator(1.0f));

            set.addAnimation(shrink);
            set.addAnimation(slide);
            set.addAnimation(fadeIn);
            set.addAnimation(fadeOut);
            // The offset delays the whole set; populateViews passes 0, 1000, 2000, 3000 and 4000
            // ms to stagger the first five gems.
            set.setStartOffset(_startOffset);

            _imageView.startAnimation(set);
        }
    }

    /**
     * Populates the views for animation
     */
    protected void populateViews() {
        this.gemViews.clear();

        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(getContext());
            this.gemViews.add(imageView);
            this.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            animateGem(imageView, i * 1000);
        }

        // A single tip view with no start offset. It is added after the gems, so it draws above
        // them.
        for (int i = 0; i < 1; i++) {
            ImageView imageView = new ImageView(getContext());
            this.gemViews.add(imageView);
            this.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            animateTip(imageView);
        }

        // The image views are added after the inflated children and would draw over them, so the
        // spinner is moved to the top of the drawing order.
        spinnerView.bringToFront();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must be set before populateViews, or both animate methods would skip every new
        // view.
        this.attached = true;

        populateViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag first means any animate call made while the views are torn down starts
        // nothing.
        this.attached = false;

        for (ImageView imageView : this.gemViews) {
            imageView.clearAnimation();
            removeView(imageView);
        }
        this.gemViews.clear();

        super.onDetachedFromWindow();
    }
}
