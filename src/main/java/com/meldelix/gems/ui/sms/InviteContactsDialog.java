/*
 * Activity shown as an SMS invite popup. onCreate fills the title and message with the reward from
 * SmsInvite, wires the invite and close buttons, and records views in the "sms-invites"
 * preferences. When the contact picker (request 101) returns OK, it hides the invite button, shows
 * the spinner, loads contact numbers once and sends the invites through SmsInvite. A cancel event
 * is logged on destroy while trackCancel is still true, and static accessors expose the contacts,
 * the spinner, the invite button and that flag to other classes.
 */
package com.meldelix.gems.ui.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldelix.gems.SmsInvite;
import com.meldelix.gems.InviteContactsClickListener;
import com.meldelix.gems.DialogCloseListener;
import com.meldelix.gems.Analytics;
import com.meldelix.gems.googleplay.R;

import java.util.List;

public class InviteContactsDialog extends Activity {

    private View dialogWindow;
    
    private View inviteButton;
    private View closeButton;
    private View spinner;

    /**
     * This stays null until the first OK picker result and is then cached, so a later result
     * reuses the same numbers.
     */
    private List<String> contacts = null;

    /**
     * Copied from autoPop in onCreate. Clearing it through setTrackCancel stops onDestroy from
     * logging a cancel.
     */
    private boolean trackCancel = false;

    /**
     * True only when the launching intent set is-auto-pop.
     */
    protected boolean autoPop = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_contacts);
        
        autoPop = getIntent().getBooleanExtra("is-auto-pop", false);
        trackCancel = autoPop;
        
        // The same amount is used in the title, the message and the invite click listener.
        long rewardAmount = SmsInvite.getInstance().getRewardAmount();
        
        dialogWindow = findViewById(R.id.dialog_window);
        
        ((TextView)findViewById(R.id.dialog_title)).setText(getString(R.string.txt_sms_incent_dialog_title, rewardAmount));
        ((TextView)findViewById(R.id.dialog_message)).setText(getString(R.string.txt_sms_incent_dialog_details, rewardAmount));
        
        spinner = findViewById(R.id.spinner);
        
        inviteButton = findViewById(R.id.invite_contacts);
        inviteButton.setOnClickListener(new InviteContactsClickListener(this, rewardAmount));
        
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new DialogCloseListener(this));
        
        // track view
        SharedPreferences prefs = getSharedPreferences("sms-invites", Context.MODE_PRIVATE);
        // Count of auto-popped views so far, or 0 when nothing has been stored yet.
        int count = prefs.getInt("views", 0);
        
        Editor editor = prefs.edit();
        
        // Only auto-pops raise the count, so a stored 2 becomes 3. A manual open leaves it at 2
        // but still updates last-seen.
        if(autoPop) {
            count++;
            editor.putInt("views", count);
        }
        editor.putLong("last-seen", System.currentTimeMillis());
        // commit writes synchronously before onCreate returns.
        editor.commit();
    }
    
    @Override
    protected void onDestroy() {
        // A rotation destroys the popup too, but it is no cancel.
        if(trackCancel && !isChangingConfigurations()) {
            Analytics.getInstance().trackEvent("flows", "sms_invite", "load_popup", "cancel", null, "1", null);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Visibility follows the foreground state: the window and close button are shown on resume
        // and hidden on pause, while another activity covers this one.
        dialogWindow.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        dialogWindow.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        
        // 101: contacts picker request
        if (requestCode == 101){
            // Any other result code, such as a cancelled picker, leaves the screen unchanged.
            if (resultCode == RESULT_OK){
                
                inviteButton.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
                
                if(contacts == null) {
                    contacts = SmsInvite.getInstance().findContactNumbers(this);
                }
                // The sent text wraps SmsInvite's message in the sms_actual_sent_message template.
                SmsInvite.getInstance().sendInvites(this, contacts, getString(R.string.sms_actual_sent_message, SmsInvite.getInstance().getMessage()));
            }
        }
    }
    
    /**
     * finish leads to onDestroy, which logs a cancel if trackCancel is still true.
     */
    public void closeDialog() {
        finish();
    }

    public static List<String> getContacts(InviteContactsDialog dialog) {
        return dialog.contacts;
    }

    public static void setContacts(InviteContactsDialog dialog, List<String> contacts) {
        dialog.contacts = contacts;
    }

    public static View getSpinner(InviteContactsDialog dialog) {
        return dialog.spinner;
    }

    public static View getInviteButton(InviteContactsDialog dialog) {
        return dialog.inviteButton;
    }

    public static boolean isTrackCancel(InviteContactsDialog dialog) {
        return dialog.trackCancel;
    }

    public static void setTrackCancel(InviteContactsDialog dialog, boolean trackCancel) {
        dialog.trackCancel = trackCancel;
    }
}
