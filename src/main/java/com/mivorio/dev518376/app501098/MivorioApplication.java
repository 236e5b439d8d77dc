/*
 * Publishes the running Application statically for code without a Context; getInstance is null
 * until onCreate runs.
 */
package com.mivorio.dev518376.app501098;

import android.app.Application;

public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
