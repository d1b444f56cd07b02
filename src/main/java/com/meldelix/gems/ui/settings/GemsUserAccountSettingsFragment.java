/*
 * Account settings fragment that adds nothing to UserAccountSettingsFragment and keeps all of its
 * behavior.
 */
package com.meldelix.gems.ui.settings;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class GemsUserAccountSettingsFragment extends UserAccountSettingsFragment {

}
