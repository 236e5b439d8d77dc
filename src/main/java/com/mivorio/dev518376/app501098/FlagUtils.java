package com.mivorio.dev518376.app501098;

public final class FlagUtils {

	// Tests the flag of value 8 (bit 3) in the given flags.
	public static boolean isFlagSet(int flags) {
		return ((flags & 8) != 0);
	}
}
