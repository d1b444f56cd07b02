package com.meldelix.gems;

/**
 * Selects the display path in PendingInterstitial.showById.
 */
enum AdType {
	View,
	Extern,
	Video
}
