package com.meldelix.gems.ui.settings;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.OptionsPresenterImpl;
import com.meldelix.gems.OptionsPresenter;
import com.meldelix.gems.OptionsView;

/**
 * This is the option screen.
 * 
 * It uses a {@link PreferenceFragment} to manage its settings UI
 * and delegates much of the logic handling to the {@link OptionsPresenter}.
 *
 */

@TargetApi(11)
public class GemsOptionsFragment extends PreferenceFragment implements OptionsView {
    private OptionsPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        // The presenter must exist before onCreateView, which asks it for the layout id.
        presenter = new OptionsPresenterImpl(getActivity(), this);
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View v =  inflater.inflate(presenter.getLayoutId(), null);
        // Called after inflation and before the view is handed back to the framework.
        presenter.onViewCreated();
        return v;
    }
}
