/*
 * Base for help pages: it inflates a shared page frame, puts the subclass's layout into it through
 * a view stub, keeps that inflated view in pageView, then calls setupViews.
 */
package com.meldelix.gems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meldelix.gems.googleplay.R;

public abstract class GemsL2PBasePage extends BaseGemsFragment {

  protected View pageView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(R.layout.l2p_base_page, null);
    ViewStub pageStub = (ViewStub) mainView.findViewById(R.id.l2p_page_stub);
    // The layout has to be set before inflate, because a view stub reads it only at that point.
    pageStub.setLayoutResource(getLayoutResId());
    pageView = pageStub.inflate();
    setupViews();
    return mainView;
  }

  protected void setupViews() {
    // no-op
  }

  protected abstract int getLayoutResId();
}
