/*
 * Writes informational messages to logcat, all under one fixed tag.
 */
package pe.rendarex.stats.util;

import android.util.Log;

public final class Logger {

	private static final String TAG = "pe.rendarex.stats";

	public static void log(String message) {
		Log.i(TAG, message);
	}
}
