/*
 * Shows the out-of-spins prompt as a dialog with a transparent window and store, ask-friends and
 * close buttons. Each button gets its own click listener built with this fragment. The dialog id
 * comes from GemsDialogType, and a caller can attach an OutOfSpinsListener, held in a public field
 * that stays null until set.
 */
package com.meldelix.gems.ui.gifts;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.gems.BaseDialogFragment;
import com.meldelix.gems.GemsDialogType;
import com.meldelix.gems.OutOfSpinsListener;
import com.meldelix.gems.PromptAskFriendsClickListener;
import com.meldelix.gems.PromptCloseClickListener;
import com.meldelix.gems.StoreClickListener;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.widget.TextView;

public class OutOfSpinsPromptDialogFragment extends BaseDialogFragment {

    // =====================================================================
    // Members
    // =====================================================================

    public OutOfSpinsListener listener = null;

    // =====================================================================
    // Methods
    // =====================================================================

    /**
     * Returns the int id of the dialog type enum
     */
    @Override
    public int getDialogId() {
        // The id is taken from the OutOfSpinsPrompt entry of GemsDialogType, the same enum the
        // gift inbox uses for its throttled-grant alert.
        return GemsDialogType.OutOfSpinsPrompt.dialogOrdinal();
    }

    // =====================================================================
    // DialogFragment Methods
    // =====================================================================

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);

        // A transparent window background lets the inflated layout show without the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Called by the system to create the view for this Fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.out_of_spins_prompt, container);

        TextView storeTextView = (TextView) rootView.findViewById(R.id.out_of_spins_store_text);
        // Best-fit sizing for both labels is seeded with their layout text sizes.
        storeTextView.setTextSizeBestFitOptions(storeTextView.getTextSize());

        TextView askFriendsTextView = (TextView) rootView.findViewById(R.id.out_of_spins_ask_friends_text);
        askFriendsTextView.setTextSizeBestFitOptions(askFriendsTextView.getTextSize());

        View storeButton = rootView.findViewById(R.id.out_of_spins_store_button);
        // The store, ask-friends and close listeners each receive this fragment, so they can reach
        // it and its listener field.
        storeButton.setOnClickListener(new StoreClickListener(this));

        View askFriendsButton = rootView.findViewById(R.id.out_of_spins_ask_friends_button);
        askFriendsButton.setOnClickListener(new PromptAskFriendsClickListener(this));

        View closeButton = rootView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new PromptCloseClickListener(this));

        return rootView;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(OutOfSpinsListener listener) {
        this.listener = listener;
    }
}
