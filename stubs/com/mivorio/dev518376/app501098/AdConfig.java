// Stand-in for the ad network's configuration: only the placement the screens name.
package com.mivorio.dev518376.app501098;

public final class AdConfig {

	public enum Placement {
		CONTENT
	}
}
