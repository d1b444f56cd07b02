/*
 * Marital status values, each with a label returned by toString and a one-letter code, the label's
 * first letter, returned by code().
 */
package com.meldelix.gems;

public enum MaritalStatus {

	Single("Single", "S"),
	Married("Married", "M"),
	Divorced("Divorced", "D"),
    Other("Other", "O");
	
	private final String label;
    private final String code;
	
	private MaritalStatus(String label, String code) {
		this.label = label;
        this.code = code;
	}
	
	@Override
	public String toString() { return label; }

    public String code() { return code; }
}
