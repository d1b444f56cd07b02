/*
 * Adapts the shared gift inbox fragment. It wires the ask-friends and close buttons, seeds button
 * text sizing, and switches the primary button between ok and cancel backgrounds as the selection
 * and processing state change. Requests come through a GiftInboxAdapter made in createAdapter, and
 * whenever the base class reports updated requests and the adapter is empty, the hosting activity
 * is finished. A throttled spins grant is shown as an alert dialog, only while the fragment is
 * attached.
 */
package com.meldelix.gems.ui.gifts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.AppRequest;
import com.meldelix.gems.GiftInboxCloseClickListener;
import com.meldelix.gems.AskFriendsClickListener;
import com.meldelix.gems.GemsDialogType;
import com.meldelix.gems.GiftInboxAdapter;
import com.meldelix.gems.ListAdapterBase;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;
import com.meldelix.wfframework.ui.widget.Button;

import java.util.List;

/**
 * GemsGiftInboxFragment provides a list of available gifts.
 */
public class GemsGiftInboxFragment extends GiftInboxFragment {

    // =====================================================================
    // Members
    // =====================================================================

    private View buttonsContainer;
    private Button askFriendsButton;

    // =====================================================================
    // GiftInboxFragment Methods
    // =====================================================================

    /** 
     * Called by the system to create the view for this Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base view is built first, and the lookups below expect its layout to contain the
        // buttons container, the ask friends button and the close button.
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);

        buttonsContainer = rootView.findViewById(R.id.buttons_container);

        askFriendsButton = (Button) rootView
                .findViewById(R.id.ask_friends_button);
        askFriendsButton.setOnClickListener(new AskFriendsClickListener(this));

        // Best-fit text sizing for both action buttons is seeded with each button's current text
        // size.
        secondaryButton.setTextSizeBestFitOptions(secondaryButton
                .getTextSize());
        primaryButton.setTextSizeBestFitOptions(primaryButton
                .getTextSize());

        View closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new GiftInboxCloseClickListener(this));

        return rootView;
    }

    /**
     * Finish the activity once no requests are left.
     */
    @Override
    protected void onRequestsUpdated() {
        super.onRequestsUpdated();

        // An empty adapter means nothing is left to act on, so the whole inbox closes; getActivity
        // returns null once the fragment is detached, and then nothing is finished.
        if (adapter.getCount() == 0) {
            Activity activity = getActivity();

            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onAllDeselected() {
        // Deselecting all shows the cancel background before the base handler runs; onAllSelected
        // mirrors this with the ok background.
        primaryButton.setBackgroundResource(
                R.drawable.btn_cancel_small);
        super.onAllDeselected();
    }

    @Override
    protected void onAllSelected() {
        primaryButton.setBackgroundResource(
                R.drawable.btn_ok_small);
        super.onAllSelected();
    }

    @Override
    protected void onSelectionChanged() {
        super.onSelectionChanged();

        // ok only when something is selected and nothing is in progress
        // Either an empty selection or a pending operation falls back to the cancel look.
        if (adapter.getSelectedRequests().size() != 0
                && !processing) {
            primaryButton.setBackgroundResource(
                    R.drawable.btn_ok_small);
        } else {
            primaryButton.setBackgroundResource(
                    R.drawable.btn_cancel_small);
        }
    }

    /**
     * Shows an alert dialog telling that the spins grant was throttled.
     */
    @Override
    public void onSpinsGrantThrottled(List<AppRequest> list) {
        Context context = getFragmentContext();
        // isAdded also keeps getString from being called on a detached fragment, where it would
        // throw.
        if (context != null && isAdded()) {
            String dialogTitle = getString(R.string.error_message_general_title);
            String dialogMessage = getString(R.string.gifts_spins_grant_throttled);
            WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newInstance(context, GemsDialogType.SpinsGrantThrottled.dialogOrdinal(), dialogTitle, dialogMessage);
            showDialog(dialog);
        }
    }

    // =====================================================================
    // GiftInboxFragment Abstract Methods
    // =====================================================================

    @Override
    protected ListAdapterBase createAdapter() {
        return new GiftInboxAdapter(getFragmentContext());
    }
}
