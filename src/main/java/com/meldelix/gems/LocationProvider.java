package com.meldelix.gems;

import android.location.Location;

/**
 * Supplies the current {@link Location}.
 */
public interface LocationProvider {

	/**
	 * Returns the location to report. Callers register one through
	 * NexageAdManager.setLocationProvider.
	 */
	Location getLocation();
}
