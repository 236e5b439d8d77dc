package com.mivorio.dev518376.app501098;

import android.net.Uri;

public final class UrlUtils {

	private static final String ASSET_URL = "file:///android_asset/";

	// The app's own links, such as mivorio://Gallery67361.
	public static boolean isAppLink(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	// A page bundled with the app.
	public static boolean isInternalUrl(Uri uri) {
		return uri.toString().startsWith(ASSET_URL);
	}

	public static String getDisplayUrl(Uri uri) {
		// Percent escapes are decoded for display; for example, %20 shows as a space.
		return Uri.decode(uri.toString());
	}

	// A bundled page is shown by its path inside the app's pages.
	public static String formatDisplayUrl(String url) {
		// Only a leading asset prefix is cut; every other URL is returned as given.
		return url.startsWith(ASSET_URL) ? url.substring(ASSET_URL.length()) : url;
	}

	public static Uri toDialUri(Uri uri) {
		// The number is kept as it stands; for example, sms:555 becomes tel:555.
		return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
	}
}
