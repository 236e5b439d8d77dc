/*
 * Shared helpers for the Robolectric tests. They poll background image loads to completion, drain
 * streams, pick context-menu items by group and register fake handlers in the package manager.
 * They also swap in a media provider for MediaStore.AUTHORITY. That provider keeps inserted paths
 * in an instance list and answers lookups by path with the same ids that inserts return.
 */
package com.mivorio.dev518376.app501098;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

final class TestSupport {

	// Glide decodes on its own threads: idles the main looper until the result has arrived.
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before the first sleep, so one already true returns at once.
		// Otherwise at most 200 rounds of 20 ms, about four seconds plus idling, pass.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Turns a timeout into a test failure rather than a silent return.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes the stream, which callers must
	 * not reuse.
	 */
	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Returns the first item by menu index whose group matches, so later items of the same group
	 * are never returned.
	 */
	static MenuItem itemOfGroup(ContextMenu menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item of group " + group);
	}

	// Installs an app that takes the action, for links of the scheme where one is given.
	static void installAppFor(String action, String scheme) {
		// Every call uses this one component: it is added once, but each call adds another filter
		// to it.
		ComponentName handler = new ComponentName("com.example.other", "com.example.other.Handler");
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(handler);
		IntentFilter filter = new IntentFilter(action);
		// Implicit activity starts carry the default category, so a filter without it would not
		// match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		packageManager.addIntentFilterForActivity(handler, filter);
	}

	/**
	 * Stands in for a device's media store that indexes files by path: Robolectric's own refuses
	 * the _data column that the app's insert gives.
	 */
	static final class MediaStoreByPath extends ContentProvider {
		/**
		 * A path's list index plus one is its row id, so ids start at 1.
		 */
		final List<String> paths = new ArrayList<String>();

		static MediaStoreByPath install() {
			MediaStoreByPath store = new MediaStoreByPath();
			// Replaces the resolver's media provider for the current test. The returned instance
			// lets a test read the paths that were inserted.
			ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
			return store;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
			// Only the first selection argument is used: projection, selection and sort order are
			// ignored. With paths ["/a", "/b"], querying "/b" gives one row with _ID 2, and an
			// unknown path gives an empty cursor.
			int index = paths.indexOf(selectionArgs[0]);
			if (index != -1) {
				cursor.addRow(new Object[] {index + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Duplicates are appended again: inserting "/a" twice returns ids 1 and 2, but a query
			// for "/a" finds id 1.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The id is the size after the add, which equals the new index plus one.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Delete and update change nothing and report zero rows.
		 */
		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
