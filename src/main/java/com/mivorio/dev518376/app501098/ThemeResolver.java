package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeResolver {

	// The screen's own theme, or the application's when the screen sets none.
	public static int resolveThemeId(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only when the package manager does not know this component.
			return activity.getApplicationInfo().theme;
		}
	}
}
