package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;

/**
 * Fills the options screen: the preferences of {@code R.xml.options}, which keep their values
 * where {@link com.meldelix.wfframework.datamodel.WFUserPreferences} reads them.
 */
public abstract class OptionsPresenter {
    protected final Context context;
    protected final OptionsView preferences;

    public OptionsPresenter(Context context, OptionsView optionsView) {
        this.context = context;
        this.preferences = optionsView;
    }

    public void initialize() {
        setupPreferences();
    }

    protected void setupPreferences() {
        preferences.addPreferencesFromResource(R.xml.options);
    }

    /** The screen's layout; it holds the list of preferences, {@code @android:id/list}. */
    public int getLayoutId() {
        return R.layout.options;
    }

    public void onViewCreated() {
    }
}
