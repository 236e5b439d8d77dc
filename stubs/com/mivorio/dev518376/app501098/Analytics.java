// Stand-in for the analytics service: the service is not rebuilt; each event goes to the Android log.
package com.mivorio.dev518376.app501098;

import android.util.Log;

public final class Analytics {

	private static final String TAG = "Analytics";

	public static void trackEvent(String category, String action, String label) {
		Log.i(TAG, category + " / " + action + " / " + label);
	}

	public static void trackEvent(String category, String action) {
		Log.i(TAG, category + " / " + action);
	}
}
