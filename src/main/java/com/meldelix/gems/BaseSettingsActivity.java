package com.meldelix.gems;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelix.gems.googleplay.R;

/**
 * A screen with the app's action bar (a title, and the custom view {@link #getLayoutResId()} when
 * one is given) over one fragment. Subclasses set their content view ({@link #getContentViewId()}
 * by default) after onCreate and then call {@link #initViews()}, which puts the fragment from
 * {@link #createFragment()} into {@code R.id.settings_fragment_container}.
 */
public abstract class BaseSettingsActivity extends FragmentActivity {
  private Fragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getActionBarTitle());
      if (getLayoutResId() != 0) {
        actionBar.setCustomView(getLayoutResId());
        actionBar.setDisplayShowCustomEnabled(true);
      }
      onActionBarReady();
    }
  }

  /** The fragment this screen shows, or null for a screen that lays out its own views. */
  protected abstract Fragment createFragment();

  public Fragment getFragment() {
    return fragment;
  }

  public int getContentViewId() {
    return R.layout.settings_activity;
  }

  /** Shows the fragment; after a restart, the one the fragment manager kept. */
  protected void initViews() {
    FragmentManager manager = getSupportFragmentManager();
    fragment = manager.findFragmentById(R.id.settings_fragment_container);
    if (fragment == null) {
      fragment = createFragment();
      if (fragment != null) {
        manager.beginTransaction().add(R.id.settings_fragment_container, fragment).commit();
      }
    }
  }

  public String getActionBarTitle() {
    return String.valueOf(getTitle());
  }

  /** The layout of the action bar's custom view; 0 for none. */
  public int getLayoutResId() {
    return 0;
  }

  /** Called once the action bar and its custom view are set up. */
  protected void onActionBarReady() {
  }

  /** The action bar, whose getCustomView() holds the views of {@link #getLayoutResId()}. */
  public ActionBar getActionBarHelper() {
    return getActionBar();
  }
}
