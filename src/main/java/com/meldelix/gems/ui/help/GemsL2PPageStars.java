/*
 * Help page that supplies only the stars layout and keeps the base class's setup.
 */
package com.meldelix.gems.ui.help;

import com.meldelix.gems.GemsL2PBasePage;
import com.meldelix.gems.googleplay.R;

public class GemsL2PPageStars extends GemsL2PBasePage {
  @Override
  protected int getLayoutResId() {
    return R.layout.l2p_page_stars;
  }
}
