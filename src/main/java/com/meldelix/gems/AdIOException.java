/*
 * An IOException subtype that only passes its message string to the superclass.
 */
package com.meldelix.gems;

import java.io.IOException;

public final class AdIOException extends IOException {

	public AdIOException(String str) {
		super(str);
    }
}
