/*
 * Intercepts startActivity so that requests to open UserLoginActivity alternate. The first request
 * is replaced by the tutorial intent, tagged with a LUA_CALLBACK extra. The next request passes
 * through and resets the flag. All other intents go straight to the base class.
 */
package com.meldelix.gems.ui.launch;

import android.content.Intent;

import com.meldelix.gems.ActivityRouter;
import com.meldelix.wfframework.ui.launch.MainActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

public class GemsMainActivity extends MainActivity {
  /**
   * The flag is not kept in saved state, so a recreated activity starts at false and shows the
   * tutorial again.
   */
  private boolean tutorialShown = false;

  @Override
  public void startActivity(Intent intent) {
    // Matches by class name, ignoring case. Intents without an explicit component skip the check.
    if (intent.getComponent() != null && intent.getComponent().getClassName()
      .equalsIgnoreCase(UserLoginActivity.class.getName())) {
      if (tutorialShown) {
        tutorialShown = false;

        super.startActivity(intent);
      } else {
        tutorialShown = true;

        Intent tutorialIntent = ActivityRouter.getInstance().createTutorialIntent(this);
        tutorialIntent.putExtra("LUA_CALLBACK", "Gems_showTutorialFromList");
        super.startActivity(tutorialIntent);
      }
    } else {
      super.startActivity(intent);
    }
  }
}
