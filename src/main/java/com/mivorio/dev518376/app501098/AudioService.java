package com.mivorio.dev518376.app501098;

public class AudioService {

	// The states an audio player reports.
	public enum AudioState {
		/**
		 * States travel in broadcasts by name(), so renaming a constant changes the string sent.
		 */
		Playing, Paused, Stopped
	}
}
