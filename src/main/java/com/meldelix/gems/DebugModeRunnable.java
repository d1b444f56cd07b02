/*
 * Runs the version check; init starts it on a new thread only for debuggable builds.
 */
package com.meldelix.gems;

final class DebugModeRunnable implements Runnable {

	@Override
	public void run() {
		VersionChecker.checkVersion();
	}

}
