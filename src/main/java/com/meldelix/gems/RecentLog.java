/*
 * Keeps only the first ten code and message pairs, in two parallel static arrays. From the
 * eleventh call on, addEntry returns without storing anything.
 */
package com.meldelix.gems;

public class RecentLog {
	public static int logLevel = 2;

	private static int count = 0;
	static int codes[] = new int[10];
	static String messages[] = new String[10];
	
	public static void addEntry(int code, String msg) {
		if (count >= 10)
			return;
		codes[count]= code;
		messages[count++] = msg;
	}
}
