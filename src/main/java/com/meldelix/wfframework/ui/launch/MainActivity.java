package com.meldelix.wfframework.ui.launch;

import android.app.Activity;
import android.content.Intent;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.gems.ServiceLocator;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

/**
 * The launcher: each time it comes to the front it routes a signed-in user to the home screen
 * and anyone else to the login screen.
 */
public class MainActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        if (ServiceLocator.getSessionManager().isLoggedIn()) {
            startActivity(ActivityRouter.getInstance().createHomeIntent(this));
            finish();
        } else {
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }
}
