/*
 * Invite-all popup that reads friend-count and reward-amount from the intent and fills the message
 * with both. It previews the SMS text built from SmsInvite, wires the invite and close buttons,
 * and logs a view event. On destroy it logs a cancel with the friend count unless setTrackCancel
 * cleared the flag beforehand.
 */
package com.meldelix.gems.ui.sms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meldelix.gems.SmsInvite;
import com.meldelix.gems.InviteAllClickListener;
import com.meldelix.gems.SmsSendCloseListener;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.googleplay.R;

public class SMSSendActivity extends Activity {

    /**
     * Kept in a field so onDestroy can report it; it is 0 when the extra is missing.
     */
    private int friendCount = 0;

    /**
     * This defaults to true, so closing the popup any way counts as a cancel unless
     * setTrackCancel(false) is called first.
     */
    private boolean trackCancel = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sms_send_activity);
        
        friendCount = getIntent().getIntExtra("friend-count", 0);
        long rewardAmount = getIntent().getLongExtra("reward-amount", 0);
        
        ((TextView)findViewById(R.id.dialog_message)).setText(getString(R.string.txt_sms_invite_dialog_details_1, friendCount, rewardAmount));
        
        findViewById(R.id.invite_button).setOnClickListener(new InviteAllClickListener(this));
        findViewById(R.id.close_button).setOnClickListener(new SmsSendCloseListener(this));
        
        ((TextView)findViewById(R.id.preview_sms_message)).setText(getString(R.string.sms_actual_sent_message, SmsInvite.getInstance().getMessage()));

        Analytics.getInstance().trackEvent("flows", "sms_invite", "invite_all_popup", "view", null, "1", null);
    }

    @Override
    protected void onDestroy() {
        if(trackCancel) {
            // The count is sent as the event value string; with a friend-count of 5 the value is
            // "5".
            Analytics.getInstance().trackEvent("flows", "sms_invite", "invite_all_popup", "cancel", null, Integer.toString(friendCount), null);
        }
        super.onDestroy();
    }
    
    public static int getFriendCount(SMSSendActivity activity) {
        return activity.friendCount;
    }

    public static void setTrackCancel(SMSSendActivity activity, boolean trackCancel) {
        activity.trackCancel = trackCancel;
    }
}
