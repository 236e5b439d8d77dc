package com.mivorio.dev518376.app501098;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * The app's one cache of thumbnails, keyed by asset path and sized by the bytes of their bitmaps.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> drawables;

	private ImageCache(Context context) {
		// The application context is kept, so the singleton never holds an activity alive.
		this.context = context.getApplicationContext();
		// The budget is an eighth of the heap's maximum, in bytes. For example, a 256 MB heap
		// allows 32 MB of bitmaps.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Entries are sized in bytes to match the budget. For example, a 100x100 ARGB_8888
				// bitmap counts 40000.
				return value.getBitmap().getByteCount();
			}
		};
	}

	/**
	 * Only the first call's context is used; later ones are ignored.
	 */
	public static synchronized ImageCache get(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Returns the thumbnail held for the asset, or null after starting a load that ends in the
	 * target.
	 */
	public BitmapDrawable load(String assetPath, ImageTarget target) {
		BitmapDrawable drawable = getCached(assetPath);
		if (drawable == null) {
			// The bitmap reaches the cache only through the target's onResourceReady.
			Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(target);
		}
		return drawable;
	}

	public BitmapDrawable getCached(String assetPath) {
		return drawables.get(assetPath);
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
