/*
 * Profile screen fragment that returns an empty View built from the inflater's context. It also
 * narrows the host returned by the base class to ProfileHost.
 */
package com.meldelix.gems.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.ProfileHost;
import com.meldelix.gems.BaseGemsFragment;

public class GemsProfileFragment extends BaseGemsFragment {

    public GemsProfileFragment() {
        super();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    @Override
    protected ProfileHost getProfileHost() {
        // The cast throws ClassCastException if the base class returns a host that is not a
        // ProfileHost.
        return (ProfileHost) super.getProfileHost();
    }
}
