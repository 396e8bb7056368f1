/*
 * Sends a message to the Android log at debug level under the given tag.
 */
package com.lb.library;

import android.util.Log;

public final class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
