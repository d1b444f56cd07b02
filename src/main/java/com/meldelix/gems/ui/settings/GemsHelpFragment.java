/*
 * Help settings list that reports settings type 15 and builds its list from a
 * SettingsListProvider. It hides the logout, support, rate-us and social entries but shows the
 * header. Menu ids 10 and 11 open the cheat sheet and the tutorial, each followed by a
 * "help_screen" analytics event, and every other id falls through to the base fragment.
 */
package com.meldelix.gems.ui.settings;

import android.content.Intent;

import com.meldelix.gems.SettingsListProvider;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.SettingsListBase;
import com.meldelix.gems.ui.help.GemsL2PActivity;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class GemsHelpFragment extends SettingsFragment {

    @Override
    protected int getSettingsType() {
        return 15;
    }

    @Override
    protected SettingsListBase createPresenter() {
        return new SettingsListProvider(getActivity());
    }
    
    @Override
    public boolean shouldShowLogout() {
        return false;
    }
    
    @Override
    public boolean shouldShowSupport() {
        return false;
    }
    
    @Override
    public boolean shouldShowRateUs() {
        return false;
    }

    @Override
    public boolean shouldShowHeader() { 
        return true;
    }
    
    @Override
    public boolean shouldShowSocial() {
        return false;
    }

    // launch help pages
    
    public void showCheatSheet() {
        startActivity(new Intent(getHostActivity(), GemsL2PActivity.class));
        // startActivity only queues the launch, so this event is still sent within the same call.
        Analytics.getInstance().trackEvent("flows", "help_screen", "cheat_sheet", null, null, null, null, true);
    }

    public void showTutorial() {
        // The tutorial is reached through the router's intent, which carries a LUA_CALLBACK extra
        // naming "Gems_showTutorialFromList" and a fromHelp flag of true.
        startActivity(ActivityRouter.getInstance().createIntent(getActivity()).putExtra("LUA_CALLBACK", "Gems_showTutorialFromList").putExtra("fromHelp", true));
        Analytics.getInstance().trackEvent("flows", "help_screen", "tutorial", null, null, null, null, true);
    }
    
    @Override
    public void onSupportSelected() {
        // The base handling runs first, and only then is the app_support event logged.
        super.onSupportSelected();
        Analytics.getInstance().trackEvent("flows", "help_screen", "app_support", null, null, null, null, true);
    }
    
    @Override
    protected void onMenuItemSelected(int id) {
        // 10: cheat sheet item, 11: tutorial item
        if(10 == id) {
            showCheatSheet();
        } else if(11 == id) {
            showTutorial();
        } else {
            // Any id other than 10 or 11 keeps the base fragment's behavior.
            super.onMenuItemSelected(id);
        }
    }

}
