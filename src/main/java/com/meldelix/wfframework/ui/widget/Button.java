/*
 * Shrinks its label to fit its own width after each layout, starting from the size given to
 * setTextSizeBestFitOptions and using the same search as this package's text view.
 */
package com.meldelix.wfframework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/** A button whose label shrinks from a largest size until it fits the button's width. */
public class Button extends android.widget.Button {
    private float maxTextSize;

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSizeBestFitOptions(float maxTextSizePx) {
        maxTextSize = maxTextSizePx;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float size = TextView.bestFitSize(this, this, maxTextSize, true, false);
        // Until a size is set, maxTextSize is 0, bestFitSize returns 0 and the text keeps its
        // size. An unchanged size is not set again, since setting it requests another layout.
        if (size > 0 && size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
