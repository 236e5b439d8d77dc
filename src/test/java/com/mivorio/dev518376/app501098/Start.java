/*
 * Builds the activity named by the screen property through its full lifecycle. If the screen has a
 * photo grid, it polls with TestSupport.waitFor until every adapter item shows a thumbnail. It
 * then moves the main looper clock on and prints the title, the grid counts and the last page URL.
 * Finally it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.mivorio.dev518376.app501098;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher screen (or -Dscreen=Website646784) in Robolectric, prints what it
 * shows and writes target/screen.png. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		String screen = System.getProperty("screen", "Gallery67361");
		// The name is resolved inside the test's own package. A missing class throws
		// ClassNotFoundException, and a class that is not an Activity throws ClassCastException.
		Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		if (grid != null) {
			// Only attached children are counted, so this holds once each item has a laid-out cell
			// with a drawable: 6 items need 6 such cells.
			TestSupport.waitFor(() -> loaded(grid) == grid.getAdapter().getItemCount());
		}
		// Runs the work posted for the next two seconds of looper time, so delayed UI updates land
		// before anything is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The screen must extend MivorioActivity for this cast.
		System.out.println("Title: " + ((MivorioActivity) activity).getSupportActionBar().getTitle());
		if (grid != null) {
			System.out.println("Grid: " + grid.getAdapter().getItemCount() + " photos, " + loaded(grid) + " thumbnails shown");
		}
		WebView web = activity.findViewById(R.id.webView1);
		if (web != null) {
			System.out.println("Page: " + shadowOf(web).getLastLoadedUrl());
		}
		View window = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view, and createBitmap throws if either side is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/**
	 * Each grid child must contain a thumbnail view, or the lookup gives null and the drawable
	 * check throws.
	 */
	private static int loaded(RecyclerView grid) {
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			if (thumbnail.getDrawable() != null) {
				shown++;
			}
		}
		return shown;
	}
}
