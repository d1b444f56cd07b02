package com.meldelix.gems;

import android.content.Intent;

import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * What the activity hosting a {@link SettingsFragment} hears from it. The defaults do the plain
 * thing; hosts override what they route otherwise.
 */
public interface PageChangeListener {
    default void onFragmentAttached(SettingsFragment fragment) {
    }

    default void onFragmentDetached(SettingsFragment fragment) {
    }

    default void onFragmentResumed(SettingsFragment fragment) {
    }

    /** The settings are done with (the user signed out): go where the router says comes next. */
    default void onOpenNextScreen(SettingsFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                ActivityRouter.getInstance().getNextActivityClass()));
    }

    default void showAvatarEditor(SettingsFragment fragment) {
    }

    default void showAccountEditor(SettingsFragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                ActivityRouter.getInstance().getAccountActivity()));
    }

    default void showPasswordReset(SettingsFragment fragment) {
    }

    default void showTermsOfService(SettingsFragment fragment) {
    }
}
