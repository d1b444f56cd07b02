/*
 * Ethnicity values, each with a label returned by toString and a one-digit code returned by
 * code(), numbered 0 to 4 in declaration order.
 */
package com.meldelix.gems;

public enum Ethnicity {

    African_American("African-American", "0"),
	Asian("Asian","1"),
	Hispanic("Hispanic","2"),
	White("White","3"),
	Other("Other","4");

	private final String label;
	private final String code;

	private Ethnicity(String label, String code) {
		this.label = label;
		this.code = code;
	}

	@Override
	public String toString() { return label; }

	public String code() { return code; }
}
