package com.meldelix.wfframework.ui.gamelist;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meldelix.gems.DatabaseHelper;
import com.meldelix.gems.googleplay.R;

/** The create-game page on a screen of its own, with the past opponents to play again below it. */
public class GameCreateActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_create_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.game_create_container, DatabaseHelper.getInstance().getCreateGameFragment())
                    .add(R.id.game_create_lapsed_container,
                            DatabaseHelper.getInstance().getLapsedUsersFragment())
                    .commit();
        }
    }
}
