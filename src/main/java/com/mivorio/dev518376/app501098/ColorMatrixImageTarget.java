/*
 * Shows Glide drawables in an ImageView with an optional ColorMatrix applied as a color filter. A
 * loaded resource is filtered, maybe wrapped as a square, shown through the parent target,
 * remembered as currentDrawable, then started with the stored loop count. setColorMatrix applies a
 * new matrix to that remembered drawable, and onStart and onStop start and stop it. A null matrix
 * leaves drawables unfiltered.
 */
package com.mivorio.dev518376.app501098;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixImageTarget extends GlideDrawableImageViewTarget {

	private ColorMatrix colorMatrix;
	private GlideDrawable currentDrawable;
	/**
	 * Passed to the drawable's loop setter each time one is shown.
	 */
	private int loopCount = GlideDrawable.LOOP_FOREVER;

	public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	private void showDrawable(GlideDrawable drawable) {
		view.setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (currentDrawable != null && colorMatrix != null) {

			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() comes before the filter so the filter changes only this drawable's own
			// state, not a constant state shared with other drawables from the same source.
			currentDrawable.mutate();
			currentDrawable.setColorFilter(colorFilter);

			currentDrawable.setLoopCount(loopCount);

			showDrawable(currentDrawable);
		}
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable) {
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public void onLoadStarted(Drawable drawable) {
		super.onLoadStarted(drawable);
	}

	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
		boolean isSquare = false;
		if (!resource.isAnimated()) {
			int viewWidth = view.getWidth();
			int viewHeight = view.getHeight();

			float viewRatio = (float) viewWidth / viewHeight;
			float ratio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			// Both ratios must be within 0.05 of 1. For example, a 200x205 view (0.976) with a
			// 100x100 image (1.0) qualifies, while a 200x300 view (0.667) does not. A zero view
			// height gives an infinite or NaN ratio, which fails the test.
			if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(ratio - 1.0f) <= 0.05f) {
				isSquare = true;
			}

			if (isSquare) {
				// The view width is passed as the side length.
				resource = new SquaringDrawable(resource, view.getWidth());
			}
		}
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}


		super.onResourceReady(resource, glideAnimation);
		// It is recorded after the parent shows it, so setColorMatrix, onStart and onStop act on
		// the drawable now on screen.
		currentDrawable = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public final void setResource(GlideDrawable resource) {
		// The drawable is shown as given; onResourceReady has already applied any filter.
		showDrawable(resource);
	}

	@Override
	public final void setDrawable(Drawable current) {
		if (current != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			current.mutate();
			current.setColorFilter(colorFilter);
		}
		view.setImageDrawable(current);
	}


	@Override
	public final void onLoadCleared(Drawable errorDrawable) {
		super.onLoadCleared(errorDrawable);
	}


	@Override
	public final void onStart() {
		if (currentDrawable != null) {
			currentDrawable.start();
		}
	}


	@Override
	public final void onStop() {
		if (currentDrawable != null) {
			currentDrawable.stop();
		}
	}
}
