/*
 * Marker host interface that adds no methods to GemsHost.
 */
package com.meldelix.gems;

public interface ProfileHost extends GemsHost {

}
