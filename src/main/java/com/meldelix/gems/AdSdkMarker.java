/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.meldelix.gems;

class AdSdkMarker {
}
