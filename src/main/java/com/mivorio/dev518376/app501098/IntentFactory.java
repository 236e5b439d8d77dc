package com.mivorio.dev518376.app501098;

import android.net.Uri;

public final class IntentFactory {

	public static Uri withFlags(Uri uri, int flags) {
		return uri;
	}

	// A link without a scheme is taken as a web address that a browser can open.
	public static Uri toExternalUri(Uri uri) {
		// A link that already has a scheme, such as tel:, is returned unchanged.
		return uri.getScheme() == null ? Uri.parse("http://" + uri) : uri;
	}
}
