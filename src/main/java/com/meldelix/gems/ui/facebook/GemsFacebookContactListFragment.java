/*
 * Restyles the inherited contact list's tab strip once the base class has built the view. It uses
 * a bold italic asset font, 16dp text, a color resource, unchanged letter case, and a 4-unit
 * indicator in the tab indicator color.
 */
package com.meldelix.gems.ui.facebook;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class GemsFacebookContactListFragment extends FacebookContactListFragment {


    @Override
    protected int getTabBackgroundResource() {
        return R.drawable.sub_nav_bg;
    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View layoutView = super.onCreateView(_inflater, _container, _savedInstanceState);

        // The font file path is read from a string resource, and a new Typeface is built from
        // assets each time the view is created.
        tabStrip.setTypeface(Typeface.createFromAsset(getBaseActivity().getAssets(), getResources().getString(R.string.kietiv_bold_italic)), Typeface.NORMAL);
        tabStrip.setTextSize(DisplayUtils.dipToPixels(getBaseActivity(), 16));
        tabStrip.setTextColorResource(R.color.gems_leaderboard_tabs_text);
        tabStrip.setAllCaps(false);
        tabStrip.setIndicatorHeight(4);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
        tabStrip.setIndicatorBottomMargin(1.5f);

        // Reapply the tab styles
        tabStrip.refreshTabs();

        return layoutView;
    }
}
