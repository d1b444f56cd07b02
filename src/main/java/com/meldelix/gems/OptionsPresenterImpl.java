/*
 * Options presenter that keeps the base preference setup and then gives the sound effects volume
 * row a first-item background.
 */
package com.meldelix.gems;

import android.content.Context;

import com.meldelix.gems.googleplay.R;
import com.meldelix.wfframework.ui.common.SeekBarPreference;

public class OptionsPresenterImpl extends OptionsPresenter {

  public OptionsPresenterImpl(Context context, OptionsView optionsView) {
    super(context, optionsView);
  }

  /**
   * Sets up the base preferences, then styles the sound effects volume row.
   */
  @Override
  protected void setupPreferences() {
    super.setupPreferences();

    SeekBarPreference soundPrefs = (SeekBarPreference) preferences.findPreference("SoundEffectsVolume");
    // A missing SoundEffectsVolume preference is skipped, and the cast requires it to be a
    // SeekBarPreference.
    if (soundPrefs != null) {
      soundPrefs.setBackgroundResource(R.drawable.menupanel_list_item_first_no_tab);
    }
  }
}
