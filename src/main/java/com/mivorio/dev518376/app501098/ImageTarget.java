package com.mivorio.dev518376.app501098;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Takes a loaded thumbnail into the cache and shows it only while the view is still tagged with its
 * asset path, so a recycled view never shows another cell's photo.
 */
public class ImageTarget extends SimpleTarget<Bitmap> {

	private final ImageView view;
	private final String assetPath;

	public ImageTarget(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
		// The thumbnail is cached before the tag check, so a load that lands on a recycled view
		// still serves the next bind.
		BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
		ImageCache.get(view.getContext()).put(assetPath, drawable);
		// The view's tag must be set to the asset path when it is bound; a null tag never matches.
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
