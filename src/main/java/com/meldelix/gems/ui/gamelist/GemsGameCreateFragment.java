/*
 * Customizes the shared game-creation fragment for the left tab of the game list, with an
 * InviteDescriptionProvider view and a list limit of 20, and adds analytics. The SMS invite view
 * event is sent at most once per fragment instance, the first time isSmsInviteEnabled finds
 * inviting possible. Creation-source tracking takes two steps. The hosting activity calls
 * setSwipeSource when the create page is selected, which re-arms tracking and records whether a
 * swipe led there. The next trackCreateSource call, from a selection handler or the activity,
 * sends one event, and later calls do nothing until setSwipeSource runs again.
 */
package com.meldelix.gems.ui.gamelist;

import com.meldelix.gems.Analytics;
import com.meldelix.gems.GameCreateView;
import com.meldelix.gems.InviteDescriptionProvider;
import com.meldelix.gems.SmsInvite;
import com.meldelix.gems.TabPosition;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

/**
 * Fragment providing options for creating new games.
 */
public class GemsGameCreateFragment extends GameCreateFragment {
    /**
     * swipeTracked guards the one-time SMS view event; creationTracked and fromSwipe carry the
     * creation-source state from setSwipeSource to trackCreateSource.
     */
    private boolean swipeTracked = false, creationTracked = false, fromSwipe = false;

    /**
     * Gets which side of the game list tabs that this view should be on.
     */
    @Override
    public TabPosition getTabPosition() {
        return TabPosition.LeftTab;
    }

    /**
     * Gets the GameCreateView to use in this activity.
     */
    @Override
    protected GameCreateView createGameCreateView() {
        return new InviteDescriptionProvider(getFragmentContext());
    }

    @Override
    public boolean isSmsInviteEnabled() {
        boolean enabled = SmsInvite.getInstance().canInvite();
        // track the view only once
        if (enabled && !swipeTracked) {
            Analytics.getInstance().trackEvent("flows", "sms_invite", "create_game", "view", null, "1", null);
            swipeTracked = true;
        }
        return enabled;
    }

    @Override
    protected int getListLimit() {
        return 20;
    }

    /**
     * Re-arms creation tracking, so the next trackCreateSource call sends an event with the source
     * swipe when value is true and plus_button when it is false.
     */
    protected void setSwipeSource(boolean value) {
        creationTracked = false;
        fromSwipe = value;
    }

    /**
     * Sends at most one game_creation event per setSwipeSource call; a null label, which the list
     * activity passes when another page is selected, still uses up that single event.
     */
    protected void trackCreateSource(String label) {
        if (!creationTracked) {
            Analytics.getInstance().trackEvent("flows", "game_creation", fromSwipe ? "swipe" : "plus_button", label, null, null, null);
            creationTracked = true;
        }
    }

    /**
     * Each selection handler runs the base behaviour first and then records its label, so only the
     * first choice after arriving on the page is counted.
     */
    @Override
    public void onFacebookSelected() {
        super.onFacebookSelected();
        trackCreateSource("facebook");
    }

    @Override
    public void onRandomSelected() {
        super.onRandomSelected();
        trackCreateSource("random");
    }

    @Override
    public void onUserNameSelected() {
        super.onUserNameSelected();
        trackCreateSource("user_name");
    }

    @Override
    public void onContactListSelected() {
        super.onContactListSelected();
        trackCreateSource("contact_list");
    }
}
