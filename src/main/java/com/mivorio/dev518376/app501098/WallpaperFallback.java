package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app takes the "set as" chooser.
 */
public final class WallpaperFallback {

	public static boolean isAvailable() {
		// Checked first, since start throws ActivityNotFoundException when nothing handles the
		// action.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
