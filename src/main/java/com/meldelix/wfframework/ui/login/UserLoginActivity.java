/*
 * Takes the email, user name and password fields and sends one server command for each action
 * through send. Logging in while someone is signed in to another email first asks for a
 * MergePreview. Its dialog then sends an AccountMergeCommand. A plain login or a new account sends
 * a RegisterUserCommand. Each success ends in SignIn, which stores the user in the session manager
 * and finishes the activity. Every failure goes through showError, which maps the server's error
 * code to a message under the fields.
 */
package com.meldelix.wfframework.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gems.AccountMergeCommand;
import com.meldelix.gems.CallbackThread;
import com.meldelix.gems.ErrorCode;
import com.meldelix.gems.MergePreviewCommand;
import com.meldelix.gems.RegisterUserCommand;
import com.meldelix.gems.RequestCallback;
import com.meldelix.gems.ServerCommand;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * The login screen: log in with email and password, or create an account with email, user name
 * and password.
 */
public class UserLoginActivity extends Activity {
    protected EditText emailField;
    protected EditText nameField;
    protected EditText passwordField;
    protected TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        emailField = (EditText) findViewById(R.id.login_email);
        nameField = (EditText) findViewById(R.id.login_username);
        passwordField = (EditText) findViewById(R.id.login_password);
        errorText = (TextView) findViewById(R.id.login_error);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging in needs only email and password; the name field is checked only when an
                // account is created.
                if (requireFilled(emailField, passwordField)) {
                    logIn(text(emailField), text(passwordField));
                }
            }
        });
        findViewById(R.id.create_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requireFilled(emailField, nameField, passwordField)) {
                    createAccount(text(emailField), text(nameField), text(passwordField));
                }
            }
        });
    }

    /**
     * Signs in to an existing account on the game server (a sign-up without a name). A user who is
     * signed in already and logs in to another account is offered to merge the two.
     */
    protected void logIn(String email, String password) {
        WFUser current = ServiceLocator.getSessionManager().getCurrentUser();
        // A different email, compared without regard to case, means another account, so the user
        // is offered a merge instead of being switched silently. If the current user has no email,
        // equalsIgnoreCase(null) is false, so a merge preview is asked for as well.
        if (current != null && !email.equalsIgnoreCase(current.getEmail())) {
            // The email and password go into the callback too, because the merge step later needs
            // them to sign in.
            send(new MergePreviewCommand(this, email, password, null, new MergePreview(email, password)));
        } else {
            // An empty name is what turns the register command into a sign-in to an existing
            // account. SignIn gets null because this answer is taken to carry its own
            // authentication.
            send(new RegisterUserCommand(this, email, "", password, null, new SignIn(null)));
        }
    }

    /** Creates an account on the game server and signs in to it. */
    protected void createAccount(String email, String name, String password) {
        send(new RegisterUserCommand(this, email, name, password, null, new SignIn(null)));
    }

    private static void send(ServerCommand<?> command) {
        // Every command on this screen goes through the remote service in the same callback mode,
        // so the callbacks here update views and dialogs directly.
        ServiceLocator.getRemoteService().execute(command, CallbackThread.BackgroundThreadCallbackToUI);
    }

    /** Shows the preview of a merge and merges when the user agrees. */
    private class MergePreview extends RequestCallback<List<WFUser>> {
        private final String email;
        private final String password;

        MergePreview(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public void onSuccess(int requestId, List<WFUser> users) {
            // The list must hold at least two users: index 0 is the one signed in now, and index 1
            // is the account being logged in to. A shorter list throws IndexOutOfBoundsException.
            final WFUser guest = users.get(0);
            final WFUser account = users.get(1);
            new AlertDialog.Builder(UserLoginActivity.this)
                    .setTitle(R.string.login_merge_title)
                    .setMessage(getString(R.string.login_merge_message, guest.getDisplayName(),
                            guest.getLogin(), account.getDisplayName(), account.getLogin()))
                    .setPositiveButton(R.string.login_merge_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The merge targets the user id of the account logged in to. The typed
                            // email and password are kept for SignIn to set on the merged user.
                            send(new AccountMergeCommand(UserLoginActivity.this, account.getUserId(),
                                    new SignIn(new String[] {email, password})));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        @Override
        public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            showError(errorCode);
        }
    }

    /** Keeps the signed-in user and leaves, so that the launcher routes to the home screen. */
    private class SignIn extends RequestCallback<WFUser> {
        /** The email and password to sign in with when the server's answer does not carry them. */
        private final String[] login;

        SignIn(String[] login) {
            this.login = login;
        }

        @Override
        public void onSuccess(int requestId, WFUser user) {
            // Only the merge path supplies the login pair; for register answers the user's own
            // encoded authentication is used as it is.
            if (login != null) {
                user.setEncodedAuthentication(login[0], login[1]);
            }
            ServiceLocator.getSessionManager().signIn(user, user.getEncodedAuthentication());
            // Finishing returns to whichever screen started the login. The launcher, on resuming,
            // now finds a signed-in user.
            finish();
        }

        @Override
        public void onError(int requestId, ErrorCode errorCode, String errorMessage) {
            showError(errorCode);
        }
    }

    private void showError(ErrorCode errorCode) {
        int message;
        // Codes that are not listed here, including any new ones, fall to the generic server
        // message.
        switch (errorCode) {
            case UsernameAlreadyExists:
                message = R.string.login_error_name_taken;
                break;
            case UsernameTooLong:
                message = R.string.login_error_name_too_long;
                break;
            case IncorrectPassword:
                message = R.string.login_error_wrong_password;
                break;
            case UserNotFound:
                message = R.string.login_error_no_account;
                break;
            case LoginFailed:
                message = R.string.login_error_failed;
                break;
            case UnactivatedAccount:
                message = R.string.login_error_unactivated;
                break;
            case ValidationFailed:
                // On this screen ValidationFailed is shown as the merge-login message, while the
                // account settings map the same code to a taken email.
                message = R.string.login_error_merge_login;
                break;
            case AccountMergeInProgress:
                message = R.string.login_error_merge_in_progress;
                break;
            default:
                message = R.string.login_error_server;
                break;
        }
        showError(getString(message));
    }

    protected void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    private boolean requireFilled(EditText... fields) {
        for (EditText field : fields) {
            // Fields are checked in the order given, and the first empty one stops the check. A
            // field of only spaces counts as empty after trimming, and the message names the field
            // by its hint.
            if (text(field).isEmpty()) {
                showError(getString(R.string.login_error_empty_field, field.getHint()));
                field.requestFocus();
                return false;
            }
        }
        // The old error is hidden only once every field is filled, so a fresh attempt does not
        // show a stale message.
        errorText.setVisibility(View.GONE);
        return true;
    }

    private static String text(EditText field) {
        // Trimming applies to passwords too, so spaces at either end of a password are never sent.
        return field.getText().toString().trim();
    }
}
