/*
 * Help screen activity. onCreate sets the content view from getContentViewId and then calls
 * initViews, createFragment supplies a GemsHelpFragment, and the title comes from the help_title
 * string resource. Of the page callbacks it implements, only onOpenNextScreen acts: it starts
 * whichever activity class ActivityRouter reports as next.
 */
package com.meldelix.gems.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.BaseSettingsActivity;
import com.meldelix.gems.PageChangeListener;
import com.meldelix.gems.googleplay.R;

public class GemsHelpActivity extends BaseSettingsActivity implements PageChangeListener {

    public GemsHelpActivity() {
        super();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initViews();
    }

    @Override
    protected GemsHelpFragment createFragment() {
        return new GemsHelpFragment();
    }
    
    @Override
    public String getActionBarTitle() {
        return getResources().getString(R.string.help_title);
    }

    /**
     * The attach, detach and resume callbacks are left empty, so this activity does nothing on
     * them.
     */
    @Override
    public void onFragmentAttached(com.meldelix.wfframework.ui.settings.SettingsFragment fragment) {
    }

    @Override
    public void onFragmentDetached(com.meldelix.wfframework.ui.settings.SettingsFragment fragment) {
    }

    @Override
    public void onFragmentResumed(com.meldelix.wfframework.ui.settings.SettingsFragment fragment) {
    }

    @Override
    public void onOpenNextScreen(com.meldelix.wfframework.ui.settings.SettingsFragment fragment) {
        // The target class is read from the ActivityRouter singleton at the moment of the call
        // rather than fixed here.
        startActivity(new Intent(this, ActivityRouter.getInstance().getNextActivityClass()));
    }

}
