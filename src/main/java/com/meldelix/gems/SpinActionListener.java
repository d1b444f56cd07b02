/*
 * Actions the spin panel's holders and adapter send to the game list fragment.
 */
package com.meldelix.gems;

public interface SpinActionListener extends ClickActionListener {

	public void onSpinRefresh();

	public void hideSpinning(SpinViewHolder holder);

	public void onSpinClicked();

	public void onGiftClicked();

}
