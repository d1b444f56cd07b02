/*
 * Confirmation popup shown after invites are sent. It displays the reward amount from the
 * reward-amount extra. The OK and close buttons share one ConfirmDialogCloseListener, and a
 * "displayed" analytics event is logged on creation.
 */
package com.meldelix.gems.ui.sms;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.ConfirmDialogCloseListener;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.googleplay.R;

public class InviteContactsSentDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_contacts_sent);
        
        // The extra is read as an int with a default of 0, so a missing extra shows a reward of 0.
        int amount = getIntent().getIntExtra("reward-amount", 0);
        
        ((TextView)findViewById(R.id.dialog_message)).setText(getString(R.string.txt_sms_reward_dialog_amount, amount));
        
        View okButton = findViewById(R.id.reward_ok_button);
        View closeButton = findViewById(R.id.close_button);
        
        ConfirmDialogCloseListener listener = new ConfirmDialogCloseListener(this);
        okButton.setOnClickListener(listener);
        closeButton.setOnClickListener(listener);

        Analytics.getInstance().trackEvent("flows", "sms_invite", "confirmation_dialog", "displayed", null, "1", null);
    }
    
}
