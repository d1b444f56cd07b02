package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A text view that can shrink its text to fit: from a largest size down until the text fits the
 * width (and, if asked, the height) of a bounding view, which may be the view itself.
 */
public class TextView extends android.widget.TextView {
    private View fitBounds;
    private float maxTextSize;
    private boolean fitWidth;
    private boolean fitHeight;

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Fits the text to this view's width, starting from the given size in pixels. */
    public void setTextSizeBestFitOptions(float maxTextSizePx) {
        setTextSizeBestFitOptions(this, maxTextSizePx, true, false);
    }

    /** Fits the text to the bounding view, starting from the given size in pixels. */
    public void setTextSizeBestFitOptions(View bounds, float maxTextSizePx, boolean fitWidth,
            boolean fitHeight) {
        this.fitBounds = bounds;
        this.maxTextSize = maxTextSizePx;
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
        fitText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitText();
    }

    private void fitText() {
        float size = bestFitSize(this, fitBounds, maxTextSize, fitWidth, fitHeight);
        if (size > 0 && size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** The largest size up to max at which the view's text fits the bounds; 0 when there is nothing to fit. */
    static float bestFitSize(android.widget.TextView view, View bounds, float max, boolean fitWidth,
            boolean fitHeight) {
        if (bounds == null || max <= 0 || bounds.getWidth() <= 0) {
            return max;
        }
        int width = bounds.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = bounds.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        android.text.TextPaint paint = new android.text.TextPaint(view.getPaint());
        String text = view.getText().toString();
        float size = max;
        float min = max / 3;
        while (size > min) {
            paint.setTextSize(size);
            boolean fits = (!fitWidth || paint.measureText(text) <= width)
                    && (!fitHeight || paint.getFontSpacing() <= height);
            if (fits) {
                break;
            }
            size -= 1;
        }
        return size;
    }
}
