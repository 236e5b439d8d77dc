package com.mivorio.dev518376.app501098;

public final class FlagUtils {

	// Tests bit 8 of the given flags.
	public static boolean isFlagSet(int flags) {
		return ((flags & 8) != 0);
	}
}
