/*
 * Robolectric tests of the gallery grid screen. setUp builds it, installs the by-path media store
 * and waits until six cells exist and the sixth thumbnail has a drawable. Long-press actions are
 * driven by building a cell's context menu, selecting an item by group and idling the main looper.
 * Tests cover title, thumbnails through ImageCache, opening the detail, wallpaper flows with and
 * without a set-as app, and sharing through the asset provider.
 */
package com.mivorio.dev518376.app501098;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Asset path of the first photo, expected after the provider authority in the share URI.
	 */
	private static final String PHOTO = "Gallery67361/gallery_0/photo_1.jpg";

	private Application app;
	private Gallery67361 gallery;
	private RecyclerView grid;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		gallery = Robolectric.buildActivity(Gallery67361.class).setup().get();
		grid = gallery.findViewById(R.id.recycler);
		TestSupport.MediaStoreByPath.install();
		// Thumbnails load asynchronously, so setUp polls until six cells exist and the sixth one
		// shows a drawable.
		TestSupport.waitFor(() -> grid.getChildCount() == 6 && thumbnail(5).getDrawable() != null);
	}

	private ImageView thumbnail(int position) {
		return grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private void selectFromLongPress(int position, int group) {
		ContextMenu menu = new ContextMenuBuilder(gallery);
		// findViewHolderForAdapterPosition finds only a laid-out cell, so the position must be on
		// screen.
		grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
		// The group picks the action: group 1 is wallpaper and group 3 is share in these tests.
		gallery.onContextItemSelected(TestSupport.itemOfGroup(menu, group));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithItsTitleAndNoUp() {
		ActionBar actionBar = gallery.getSupportActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		// The top screen shows its title and no Up arrow.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void gridShowsEachPhotoThroughTheCacheAsArgb8888() {
		String[] files = gallery.getResources().getStringArray(R.array.Gallery67361_photo_index_files);
		assertEquals(files.length, grid.getAdapter().getItemCount());
		for (int i = 0; i < files.length; i++) {
			BitmapDrawable shown = (BitmapDrawable) thumbnail(i).getDrawable();
			// assertSame proves the view shows the very drawable the cache holds, since
			// ImageTarget caches it before setting it.
			assertSame(ImageCache.get(gallery).getCached("Gallery67361/gallery_0/" + files[i]), shown);
			assertEquals(Bitmap.Config.ARGB_8888, shown.getBitmap().getConfig());
		}
	}

	@Test
	public void tappingAThumbnailOpensTheDetailAtThatPhoto() {
		grid.getChildAt(2).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery67361_Content.class.getName(), started.getComponent().getClassName());
		// The tapped cell's position travels as index_position, where the detail screen opens.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void wallpaperAsksForStorageThenCopiesThePhotoAndOffersSetAs() {
		// With a rationale due, the first action shows a dialog; its positive button then requests
		// the permission with code 2.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		selectFromLongPress(0, 1);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		while (shadowOf(gallery).getNextStartedActivity() != null) {
		}

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Granting and delivering the result carries on with the copy of the first photo.
		gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sport Cars Wallpapers");
		assertTrue(new File(folder, "wallpaper.jpg").exists());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The set-as data is the media store URI of the copy, id 1 for the first.
		assertEquals(Uri.parse("content://media/external/images/media/1"), setAs.getData());

		// The second photo needs no prompt now; it becomes wallpaper1.jpg and again starts an
		// activity.
		selectFromLongPress(1, 1);
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
		assertNotNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withNoAppForSetAsTheSystemPickerOpensOrWallpaperManagerSetsIt() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes starting an intent with no handler fail, so set-as finds no taker.
		shadowOf(app).checkActivities(true);
		selectFromLongPress(0, 1);
		// With no system picker either, WallpaperManager receives the bitmap directly.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts must give exactly one success toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// Once an app handles ACTION_SET_WALLPAPER, the same action opens that picker instead.
		TestSupport.installAppFor(Intent.ACTION_SET_WALLPAPER, null);
		selectFromLongPress(0, 1);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
		selectFromLongPress(0, 3);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Share points into the assets through FileAssetProvider; the path after the authority is
		// the asset path.
		assertEquals("content://com.mivorio.dev518376.app501098.provider.FileAssetProvider/" + PHOTO, stream.toString());

		ContentResolver resolver = app.getContentResolver();
		byte[] photo = TestSupport.read(app.getAssets().open(PHOTO));
		assertArrayEquals(photo, TestSupport.read(resolver.openInputStream(stream)));
		Cursor cursor = resolver.query(stream, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		// The provider answers OpenableColumns queries with the asset's file name and byte size.
		assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));

		Uri missing = Uri.parse("content://com.mivorio.dev518376.app501098.provider.FileAssetProvider/none.jpg");
		cursor = resolver.query(missing, null, null, null, null);
		// For a missing asset the cursor lacks a SIZE column, and opening it fails with the
		// unable_to_open_file message.
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}
}
