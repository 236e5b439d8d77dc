/*
 * Starts the given intent from the given activity; Up navigation launches through it.
 */
package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
