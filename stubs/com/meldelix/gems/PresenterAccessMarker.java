/*
 * Stand-in for the compiler's access marker that ActionMenuCallback's public constructor takes; it
 * carries nothing.
 */
package com.meldelix.gems;

public final class PresenterAccessMarker {
}
