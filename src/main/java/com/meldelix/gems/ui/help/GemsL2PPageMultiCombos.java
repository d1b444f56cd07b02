/*
 * Same page as the chain-combo page, but it uses the multi-match layout. setupViews is fully
 * replaced, so only the four multi-combo ids are looked up in this layout.
 */
package com.meldelix.gems.ui.help;

import com.meldelix.gems.googleplay.R;

public class GemsL2PPageMultiCombos extends GemsL2PPageChainCombos {
  @Override
  protected int getLayoutResId() {
    return R.layout.l2p_page_multi_match_combo;
  }

  @Override
  protected void setupViews() {
    applyBoldFont(R.id.multi_combo_details_1);
    applyBoldFont(R.id.multi_combo_details_2);
    applyBoldFont(R.id.multi_combo_details_3);
    applyBoldFont(R.id.multi_combo_details_4);
  }
}
