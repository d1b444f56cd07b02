/*
 * Builds one tab view per adapter page into a horizontal LinearLayout and draws the sliding
 * indicator and the dividers itself. setViewPager must come first, because it takes over the
 * pager's page listener and builds the tabs; the setters that change tab views rebuild them
 * through refreshTabs only once a pager is set. Page events update the position and offset that
 * onDraw blends between two tabs, then go on to the listener set here.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pager tab strip library the app was built with: the published one lives in
 * another package and lacks members the app calls. It draws one tab per page of a ViewPager (an
 * icon when the adapter is an {@link IconTabProvider}, else the page title), a divider between
 * tabs and an indicator under the current one; a tap on a tab selects its page, and the pager's
 * page events are passed on to the listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** An adapter whose tabs show icons. */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    private float currentOffset;
    private boolean shouldExpand;
    private boolean secondShouldExpand;
    private int secondExpandedTabSize;
    private int dividerColor = 0x1A000000;
    /**
     * The dividers run the full height by default here, while the library's default divider
     * padding is 12dp.
     */
    private int dividerPadding;
    private int tabBackgroundColor;
    private int indicatorHeight;
    private int indicatorColor = 0xFF666666;
    private float indicatorBottomMargin;
    private int tabPadding;
    private ColorStateList textColor = ColorStateList.valueOf(0xFF666666);
    private Typeface typeface;
    private int typefaceStyle = Typeface.BOLD;
    private int textSize;
    private boolean allCaps = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(8);
        tabPadding = dp(24);
        // The default text size is in dp here, while the library gives its default of 12 in sp, so
        // there it follows the user's font scale.
        textSize = dp(12);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof IconTabProvider) {
                ImageButton icon = new ImageButton(getContext());
                icon.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                tab = icon;
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = adapter.getPageTitle(i);
                text.setText(title == null ? "" : allCaps ? title.toString().toUpperCase() : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                text.setTypeface(typeface, typefaceStyle);
                text.setTextColor(textColor);
                tab = text;
            }
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setBackgroundColor(tabBackgroundColor);
            tabsContainer.addView(tab, i, tabLayout(i));
        }
        updateSelection();
    }

    private LinearLayout.LayoutParams tabLayout(int position) {
        if (secondShouldExpand) {
            return position == 1
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(dp(secondExpandedTabSize), LayoutParams.MATCH_PARENT);
        }
        return shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        float bottom = height - indicatorBottomMargin * getResources().getDisplayMetrics().density;
        paint.setColor(indicatorColor);
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The strip never scrolls to keep the current tab in view, while the library scrolls
            // to it as the pages move.
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentOffset = 0f;
            updateSelection();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }
    }

    public void refreshTabs() {
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        refreshTabs();
    }

    /** The second tab takes the free width, the others secondExpandedTabSize dp each. */
    public void setSecondShouldExpand(boolean secondShouldExpand) {
        this.secondShouldExpand = secondShouldExpand;
        refreshTabs();
    }

    public void setSecondExpandedTabSize(int sizeDp) {
        this.secondExpandedTabSize = sizeDp;
        refreshTabs();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
    }

    /** The tabs' background colour. */
    public void setTabBackground(int color) {
        tabBackgroundColor = color;
        refreshTabs();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
    }

    /**
     * Unlike the library, this setter, setIndicatorHeight, setDividerColorResource and
     * setDividerPadding do not invalidate, so the change shows only at the next redraw.
     */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    /** The gap under the indicator, in dp. */
    public void setIndicatorBottomMargin(float dp) {
        indicatorBottomMargin = dp;
    }

    public void setTabPaddingLeftRight(int px) {
        tabPadding = px;
        refreshTabs();
    }

    public void setTextColor(int color) {
        textColor = ColorStateList.valueOf(color);
        refreshTabs();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColorStateList(resId);
        refreshTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        refreshTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        refreshTabs();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        refreshTabs();
    }
}
