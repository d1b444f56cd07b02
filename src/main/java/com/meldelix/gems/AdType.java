package com.meldelix.gems;

/**
 * Selects the display path in InterstitialAd3.showById.
 */
enum AdType {
	View,
	Extern,
	Video
}
