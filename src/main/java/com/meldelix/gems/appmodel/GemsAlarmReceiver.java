package com.meldelix.gems.appmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.gems.GameManager;

/**
 * Receiver for handling alarms.
 */
public class GemsAlarmReceiver extends BroadcastReceiver {
  /**
   * Every alarm broadcast goes straight to the game manager; this receiver keeps no state.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    // Proceed with alarm received event
    GameManager.getInstance().handleAlarm(intent);
  }
}
