package com.meldelix.wfframework.ui.store;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The store's screen: an action bar with the custom view {@link #getActionBarLayoutId()} over the
 * content {@link #getContentLayoutId()}, whose container {@link #getFragmentContainerId()} holds
 * the store's fragment.
 */
public abstract class StoreActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getStoreActionBar();
        actionBar.setTitle(getActivityTitle());
        actionBar.setCustomView(getActionBarLayoutId());
        actionBar.setDisplayShowCustomEnabled(true);
        setContentView(getContentLayoutId());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), createStoreFragment()).commit();
        }
    }

    public ActionBar getStoreActionBar() {
        return getActionBar();
    }

    protected abstract int getActionBarLayoutId();

    protected abstract int getContentLayoutId();

    protected abstract StoreFragment createStoreFragment();

    protected abstract int getFragmentContainerId();

    public abstract String getActivityTitle();
}
