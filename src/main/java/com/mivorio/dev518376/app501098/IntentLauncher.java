package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class IntentLauncher {

	// True when this device does not let apps set the wallpaper.
	public static boolean isWallpaperDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23, so below
		// 23 the wallpaper is never reported as disabled.
		if (Build.VERSION.SDK_INT >= 24) {
			return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
		}
		return Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported();
	}

	/**
	 * Opens the app screen that a mivorio link names by its class, as in mivorio://Gallery67361;
	 * false when there is no such screen.
	 */
	public static boolean openAppLink(Activity activity, Uri uri) {
		try {
			// The host is taken as a class name in this package. A class that loads but is not an
			// activity gives false rather than being started.
			Class<?> screen = Class.forName(IntentLauncher.class.getPackage().getName() + "." + uri.getHost());
			if (!Activity.class.isAssignableFrom(screen)) {
				return false;
			}
			activity.startActivity(new Intent(activity, screen));
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	// An smsto link asks to write to the number, an sms link to view the conversation.
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	public static void openInBrowser(Context context, String url) {
		// No handler is checked for here, so a device without a browser gets an
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
