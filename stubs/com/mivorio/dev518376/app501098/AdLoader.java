// Stand-in for the ad network's loader: the ad network is not rebuilt, and no ad is shown.
package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}
}
