/*
 * Robolectric tests of the photo detail screen, opened at photo index 2. Helpers reach a page's
 * fragment view through the pager adapter, compare a pixel on screen with the same pixel decoded
 * from the asset, and unwrap the intent inside a chooser. Tests cover Up, paging, the options
 * menu, captions across recreation, wallpaper copies after the storage permission, and sharing
 * through a file provider.
 */
package com.mivorio.dev518376.app501098;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {

	private Application app;
	private ActivityController<Gallery67361_Content> controller;
	private Gallery67361_Content content;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// index_position picks the starting page; 2 is the third photo, which the tests expect as
		// current.
		Intent intent = new Intent(app, Gallery67361_Content.class).putExtra("index_position", 2);
		controller = Robolectric.buildActivity(Gallery67361_Content.class, intent).setup();
		content = controller.get();
		// Idling the main looper runs work the setup posted before any test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View page(int position) {
		return ((PhotoViewerFragment) content.pagerAdapter.instantiateItem(content.viewPager, position)).getView();
	}

	private int shownPixel(int position) {
		Drawable shown = ((ImageView) page(position).findViewById(R.id.photo)).getDrawable();
		// A cross-fade shows a TransitionDrawable; layer 1 holds the newly loaded image.
		if (shown instanceof TransitionDrawable) {
			shown = ((TransitionDrawable) shown).getDrawable(1);
		}
		// Anything not yet a Glide bitmap, such as the cached thumbnail placeholder, counts as 0
		// so waitFor keeps polling.
		return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap().getPixel(32, 32) : 0;
	}

	private int photoPixel(int position) throws Exception {
		// Reads the same file list straight from the assets, so the expected pixel does not depend
		// on the screen.
		String file = app.getResources().getStringArray(R.array.Gallery67361_photo_files)[position];
		return BitmapFactory.decodeStream(app.getAssets().open("Gallery67361/gallery_0/" + file)).getPixel(32, 32);
	}

	private byte[] photoBytes(int position) throws Exception {
		String file = app.getResources().getStringArray(R.array.Gallery67361_photo_files)[position];
		// Raw asset bytes, compared byte for byte with the copies the screen writes.
		return TestSupport.read(app.getAssets().open("Gallery67361/gallery_0/" + file));
	}

	private Intent nextChosen() {
		// Fails unless the next started activity is a chooser, then returns the intent it wraps.
		Intent chooser = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsUpAndUpReturnsToTheGallery() {
		assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Home must start Gallery67361 and finish this screen.
		content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent parent = shadowOf(content).getNextStartedActivity();
		assertEquals(Gallery67361.class.getName(), parent.getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	@Test
	public void pagerShowsEachPhotoAndMovesBetweenThem() throws Exception {
		assertEquals(2, content.viewPager.getCurrentItem());
		int third = photoPixel(2);
		// Loading is asynchronous, so the test polls until the shown pixel at (32, 32) matches the
		// asset's.
		TestSupport.waitFor(() -> shownPixel(2) == third);
		content.viewPager.setCurrentItem(3, false);
		int fourth = photoPixel(3);
		// Guards the test: if the third and fourth photos shared that pixel, the second wait could
		// pass on the old page.
		assertNotEquals(third, fourth);
		TestSupport.waitFor(() -> shownPixel(3) == fourth);
	}

	@Test
	public void optionsMenuHoldsWallpaperAndShareButNoCaptions() {
		Menu menu = shadowOf(content).getOptionsMenu();
		assertEquals(content.getString(R.string.options_menu_set_as_wallpaper), menu.findItem(R.id.set_as_wallpaper).getTitle());
		assertEquals(content.getString(R.string.options_menu_share), menu.findItem(R.id.share).getTitle());
		// The captions item is absent here, yet onOptionsItemSelected still handles R.id.captions,
		// as the next test shows.
		assertNull(menu.findItem(R.id.captions));
	}

	@Test
	public void captionsStateSurvivesRecreation() {
		View captions = page(2).findViewById(R.id.captionArea);
		assertEquals(View.GONE, captions.getVisibility());
		// Toggling changes the page already shown at once, from GONE to VISIBLE.
		content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, captions.getVisibility());

		// After the activity is rebuilt, both the current page and its neighbor must come back
		// with captions shown.
		content = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page(2).findViewById(R.id.captionArea).getVisibility());
		assertEquals(View.VISIBLE, page(3).findViewById(R.id.captionArea).getVisibility());
	}

	@Test
	public void wallpaperFromOptionsAndContextMenuCopiesThePageShown() throws Exception {
		TestSupport.MediaStoreByPath.install();
		Menu menu = shadowOf(content).getOptionsMenu();
		content.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		// Without the storage permission the screen asks for it with request code 2 instead of
		// copying.
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
		// Drains the activities started so far, so nextChosen later sees only the chooser from the
		// copy.
		while (shadowOf(content).getNextStartedActivity() != null) {
		}
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Delivering the grant carries on with the wallpaper action for page 2.
		content.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sport Cars Wallpapers");
		// The first copy is wallpaper.jpg in the Pictures folder; the next gets wallpaper1.jpg
		// rather than overwriting it.
		assertArrayEquals(photoBytes(2), TestSupport.read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
		assertEquals(Intent.ACTION_ATTACH_DATA, nextChosen().getAction());

		content.viewPager.setCurrentItem(1, false);
		ContextMenu contextMenu = new ContextMenuBuilder(content);
		page(1).findViewById(R.id.photo).createContextMenu(contextMenu);
		// Group 1 of the photo's context menu is the wallpaper action, now run without a prompt.
		content.onContextItemSelected(TestSupport.itemOfGroup(contextMenu, 1));
		assertArrayEquals(photoBytes(1), TestSupport.read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
		// The second copy gets media store id 2, after id 1 for the first.
		assertEquals(Uri.parse("content://media/external/images/media/2"), nextChosen().getData());
	}

	@Test
	public void shareCopiesThePageIntoFilesAndOffersItThroughTheFileProvider() throws Exception {
		content.onOptionsItemSelected(shadowOf(content).getOptionsMenu().findItem(R.id.share));
		Intent send = nextChosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev518376.app501098.provider", stream.getAuthority());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// The shared file sits in the app's files directory under the URI's last path segment.
		assertTrue(new File(content.getFilesDir(), stream.getLastPathSegment()).exists());
		assertArrayEquals(photoBytes(2), TestSupport.read(app.getContentResolver().openInputStream(stream)));

		File files = content.getFilesDir();
		for (File file : files.listFiles()) {
			file.delete();
		}
		// Replacing the files directory with a plain file makes the copy fail, and share must then
		// start nothing.
		assertTrue(files.delete() && files.createNewFile());
		content.onOptionsItemSelected(shadowOf(content).getOptionsMenu().findItem(R.id.share));
		assertNull(shadowOf(content).getNextStartedActivity());
	}
}
