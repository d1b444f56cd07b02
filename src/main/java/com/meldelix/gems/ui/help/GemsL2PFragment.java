/*
 * Builds the help screen as a ViewPager of pages from GemsL2PPagerAdapter, with a styled
 * PagerSlidingTabStrip bound to it. The layout comes from getLayoutResId, so a subclass can swap
 * it. Page changes go to a GemsL2PPageChangeListener built with this fragment. getHostActivity
 * casts the host to GemsL2PHost, so any activity showing this fragment must implement that
 * interface.
 */
package com.meldelix.gems.ui.help;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.meldelix.gems.BaseGemsFragment;
import com.meldelix.gems.DisplayUtils;
import com.meldelix.gems.GemsL2PHost;
import com.meldelix.gems.GemsL2PPageChangeListener;
import com.meldelix.gems.GemsL2PPagerAdapter;
import com.meldelix.gems.googleplay.R;

public class GemsL2PFragment extends BaseGemsFragment {
  private ViewPager mPager;

  /**
   * The hosting activity must implement GemsL2PHost, or this cast throws.
   */
  @Override
  public GemsL2PHost getHostActivity() {
    return (GemsL2PHost) super.getHostActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View base = inflater.inflate(getLayoutResId(), container, false);

    GemsL2PPagerAdapter adapter;
    mPager = (ViewPager) base.findViewById(R.id.l2p_pager);
    // The adapter gets the activity's support fragment manager, not this fragment's child manager.
    adapter = new GemsL2PPagerAdapter(this, getActivity().getSupportFragmentManager());
    mPager.setAdapter(adapter);
    // The gap between pages is 15 dp, passed through DisplayUtils.dpToPx with the host context.
    mPager.setPageMargin(DisplayUtils.dpToPx(getHostContext(), 15));

    PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) base.findViewById(R.id.l2p_pager_tab_strip);
    tabs.setShouldExpand(true);
    tabs.setDividerColorResource(R.color.tab_divider);
    // setTabBackground is given a resolved color value rather than a drawable resource id.
    tabs.setTabBackground(getResources().getColor(R.color.transparent));
    tabs.setIndicatorColor(getResources().getColor(R.color.tab_indicator));
    // The font asset named by a string resource, applied bold italic.
    tabs.setTypeface(Typeface.createFromAsset(getHostContext().getAssets(), getResources().getString(R.string.kietiv_bold_italic)),
        Typeface.BOLD_ITALIC);
    // The text size and indicator height go through dpToPx, but the bottom margin below is passed
    // as a raw 2.
    tabs.setTextSize(DisplayUtils.dpToPx(getHostContext(), 14));
    tabs.setTextColorResource(R.drawable.round_results_tab_text_states);
    tabs.setAllCaps(false);
    tabs.setIndicatorHeight(DisplayUtils.dpToPx(getHostContext(), 2));
    tabs.setIndicatorBottomMargin(2);
    // This must come after mPager.setAdapter, because the tab strip reads the pager's adapter when
    // it is bound and throws if there is none.
    tabs.setViewPager(mPager);
    // The listener is set on the strip, not on the pager, because the strip installs itself as the
    // pager's listener and forwards page events to it.
    tabs.setOnPageChangeListener(new GemsL2PPageChangeListener(this));

    return base;
  }

  public int getLayoutResId() {
    return R.layout.gems_l2p;
  }
}
