/*
 * Edits the signed-in account and saves it on the game server. The name and email fields start
 * filled from the session's current user. Save checks the fields, shows a saving message and sends
 * one AccountUpdateCommand. Its Saved callback stores the returned user in the session, reloads
 * the user data and clears both password fields. The merge button only opens the login screen,
 * where the merge offer happens. messageText is shared by progress, success and error messages.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gems.AccountUpdateCommand;
import com.meldelix.gems.CallbackThread;
import com.meldelix.gems.ErrorCode;
import com.meldelix.gems.RequestCallback;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/**
 * The signed-in account: its user name and email, and a new password, saved on the game server
 * with the current password; or another account to merge into through the login screen.
 */
public class UserAccountSettingsFragment extends Fragment {
    protected EditText nameField;
    protected EditText emailField;
    protected EditText passwordField;
    protected EditText newPasswordField;
    protected TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_account_settings, container, false);
        nameField = (EditText) view.findViewById(R.id.account_username);
        emailField = (EditText) view.findViewById(R.id.account_email);
        passwordField = (EditText) view.findViewById(R.id.account_password);
        newPasswordField = (EditText) view.findViewById(R.id.account_new_password);
        messageText = (TextView) view.findViewById(R.id.account_message);
        // Without a signed-in user, the fields stay blank and save returns at once.
        WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
        if (user != null) {
            nameField.setText(user.getName());
            emailField.setText(user.getEmail());
        }
        view.findViewById(R.id.account_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Logging in to another account while signed in offers to merge the two.
        view.findViewById(R.id.account_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }
        });
        return view;
    }

    protected void save() {
        WFUser user = ServiceLocator.getSessionManager().getCurrentUser();
        // Name, email and current password must all be filled, in that order; the new password may
        // stay empty.
        if (user == null || !requireFilled(nameField, emailField, passwordField)) {
            return;
        }
        String newPassword = text(newPasswordField);
        // The saving message stays until Saved replaces it; a failed field check replaces it too.
        showMessage(getString(R.string.account_saving));
        ServiceLocator.getRemoteService().execute(new AccountUpdateCommand(getActivity(),
                user.getUserId(), text(nameField), text(emailField), text(passwordField),
                newPassword.isEmpty() ? null : newPassword, new Saved()),
                CallbackThread.BackgroundThreadCallbackToUI);
    }

    private class Saved extends RequestCallback<WFUser> {
        @Override
        public void onSuccess(int requestId, WFUser user) {
            // The session is updated even when the fragment is gone by then, so a save that
            // succeeds is never lost from the session.
            ServiceLocator.getSessionManager().signIn(user, user.getEncodedAuthentication());
            // The user's data is reloaded after the account changes, with no callback waiting for
            // it.
            ServiceLocator.getDataService().loadUserData(null);
            if (isAdded()) {
                // The passwords are cleared only while the view still exists, so they are not left
                // on screen after a successful save.
                passwordField.setText("");
                newPasswordField.setText("");
                showMessage(getString(R.string.account_saved));
            }
        }

        @Override
        public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            // Errors that arrive after the fragment has left its activity are dropped, since there
            // is no view to show them in.
            if (isAdded()) {
                showMessage(getString(errorMessage(errorCode)));
            }
        }
    }

    private static int errorMessage(ErrorCode errorCode) {
        switch (errorCode) {
            case IncorrectPassword:
                return R.string.login_error_wrong_password;
            case UsernameAlreadyExists:
                return R.string.login_error_name_taken;
            case UsernameTooLong:
                return R.string.login_error_name_too_long;
            case ValidationFailed:
                // Here ValidationFailed is reported as an email already in use; any other code,
                // listed or not, gets the general failure message.
                return R.string.account_error_email_taken;
            default:
                return R.string.account_error_failed;
        }
    }

    private boolean requireFilled(EditText... fields) {
        for (EditText field : fields) {
            // Checks stop at the first field that is empty after trimming, name it by its hint and
            // focus it. Unlike the login screen, success does not hide the message, because save
            // shows a new one at once.
            if (text(field).isEmpty()) {
                showMessage(getString(R.string.account_error_empty_field, field.getHint()));
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    private static String text(EditText field) {
        // Trimming applies to every field, the passwords included, both for the empty check and
        // for what is sent.
        return field.getText().toString().trim();
    }
}
