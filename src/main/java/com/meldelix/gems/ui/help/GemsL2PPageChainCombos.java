/*
 * Help page that inflates the chain-combo layout and then restyles its four detail TextViews. It
 * runs each view's current text through FontUtils.applyFont with "HelveticaAndBold.ttf". The
 * subclass for multi-match combos reuses applyBoldFont.
 */
package com.meldelix.gems.ui.help;

import android.widget.TextView;

import com.meldelix.gems.FontUtils;
import com.meldelix.gems.GemsL2PBasePage;
import com.meldelix.gems.googleplay.R;

public class GemsL2PPageChainCombos extends GemsL2PBasePage {
  @Override
  protected int getLayoutResId() {
    return R.layout.l2p_page_chain_combos;
  }

  @Override
  protected void setupViews() {
    applyBoldFont(R.id.chain_combo_details_1);
    applyBoldFont(R.id.chain_combo_details_2);
    applyBoldFont(R.id.chain_combo_details_3);
    applyBoldFont(R.id.chain_combo_details_4);
  }

  /**
   * Reads the view's existing text, passes it through FontUtils.applyFont and writes the result
   * back. pageView must already be inflated.
   */
  protected void applyBoldFont(int resId) {
    TextView text = (TextView) pageView.findViewById(resId);
    CharSequence styled = text.getText();
    styled = FontUtils.applyFont(styled, "HelveticaAndBold.ttf");
    text.setText(styled);
  }
}
