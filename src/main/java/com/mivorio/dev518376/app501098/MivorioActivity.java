/*
 * Base screen whose onCreate applies the detail style before the window is made, then sets
 * content, toolbar, Up and status bar color, and posts a one-second ad hook that onDestroy
 * cancels. Subclasses answer the abstract questions that switch each step on. Up asks
 * NavigationHelper for a parent class, starts it with CLEAR_TOP and finishes this screen.
 */
package com.mivorio.dev518376.app501098;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: theme, content, toolbar, Up navigation, analytics and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	private static final long DELAYED_AD_LOAD_MS = 1000;

	/**
	 * One kept instance lets onDestroy remove exactly the callback onCreate posted; a new Runnable
	 * would not match in removeCallbacks.
	 */
	private final Runnable delayedAdLoad = new Runnable() {
		@Override
		public void run() {
			onDelayedAdLoad();
		}
	};

	/**
	 * Finds the parent screen: the first class of getParentClassNamesArray() that loads as an
	 * activity other than the screen itself.
	 */
	public static class NavigationHelper {

		/**
		 * navigationStyle is not read; the answer depends only on whether findParent finds a
		 * class.
		 */
		public boolean isReachable(MivorioActivity activity, String navigationStyle) {
			return findParent(activity) != null;
		}

		static Class<?> findParent(MivorioActivity activity) {
			// Names that fail to load are skipped, as is the screen's own class, so Up never
			// restarts the same screen; null when no entry qualifies.
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class<?> parent = Class.forName(className);
					if (Activity.class.isAssignableFrom(parent) && parent != activity.getClass()) {
						return parent;
					}
				} catch (ClassNotFoundException e) {
				}
			}
			return null;
		}
	}

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Empty hook run about a second after onCreate unless the screen is destroyed first.
	 */
	public void onDelayedAdLoad() {
	}

	/**
	 * Does nothing while no support action bar is set, so it only works after onCreate has
	 * installed the toolbar.
	 */
	protected void setToolbarTitle(int resId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(resId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, since the window takes its theme attributes when it is
		// created.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		}
		// Checked after the toolbar is installed, so the action bar it asks for can exist.
		if (isParentReachable() && getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// setStatusBarColor exists only from API 21.
		if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		getWindow().getDecorView().postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MS);
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.trackEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
	}

	@Override
	public void onDestroy() {
		// Removed before the window goes, so a screen closed within the first second never runs
		// onDelayedAdLoad.
		getWindow().getDecorView().removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Class<?> parent = NavigationHelper.findParent(this);
			if (parent != null) {
				Intent intent = new Intent(this, parent);
				// CLEAR_TOP returns to a parent already in the task instead of stacking a new one;
				// finish then drops this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityLauncher.launch(this, intent);
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
