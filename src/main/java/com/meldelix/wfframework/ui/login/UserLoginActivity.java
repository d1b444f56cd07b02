package com.meldelix.wfframework.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gems.googleplay.R;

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

  /** Signs in to an existing account on the game server. */
  protected void logIn(String email, String password) {
  }

  /** Creates an account on the game server and signs in to it. */
  protected void createAccount(String email, String name, String password) {
  }

  protected void showError(String message) {
    errorText.setText(message);
    errorText.setVisibility(View.VISIBLE);
  }

  private boolean requireFilled(EditText... fields) {
    for (EditText field : fields) {
      if (text(field).isEmpty()) {
        showError(getString(R.string.login_error_empty_field, field.getHint()));
        field.requestFocus();
        return false;
      }
    }
    errorText.setVisibility(View.GONE);
    return true;
  }

  private static String text(EditText field) {
    return field.getText().toString().trim();
  }
}
