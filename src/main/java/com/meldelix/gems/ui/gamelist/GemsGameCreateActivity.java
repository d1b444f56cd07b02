package com.meldelix.gems.ui.gamelist;

import com.meldelix.wfframework.ui.gamelist.GameCreateActivity;

/**
 * Activity used to create new games.
 */
public class GemsGameCreateActivity extends GameCreateActivity {
}
