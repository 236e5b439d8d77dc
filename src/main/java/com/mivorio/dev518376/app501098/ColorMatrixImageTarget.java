package com.mivorio.dev518376.app501098;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies an optional color matrix to every drawable it shows and keeps
 * animated drawables looping.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.request.target.GlideDrawableImageViewTarget {

	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.drawable.GlideDrawable currentDrawable;
	/**
	 * -1 is passed to the drawable's loop setter each time one is shown.
	 */
	private int loopCount = -1;

	public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	private void showDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
		((ImageView)view).setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (currentDrawable != null && colorMatrix != null) {

			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			// mutate() comes before the filter, so drawables that share state with this one are
			// not tinted too.
			currentDrawable.mutate();
			currentDrawable.setColorFilter(cmcf);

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

	public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
		boolean isSquare = false;
		// Only non-animated resources that are near-square, within 5% of square as is the view,
		// are wrapped at the view's width. Zero view sizes give infinite or NaN ratios, which fail
		// the check.
		if (!resource.isAnimated()) {
			int drawableWidth = ((ImageView)view).getWidth();
			int drawableHeight = ((ImageView)view).getHeight();

			float viewRatio = (float) drawableWidth / drawableHeight;
			float ratio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(ratio - 1.0f) <= 0.05f) {
				isSquare = true;
			}

			if (isSquare) {
				resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, ((ImageView)view).getWidth());
			}
		}
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			resource.mutate();
			resource.setColorFilter(cmcf);
		}


		super.onResourceReady(resource, glideAnimation);
		// Stored so later matrix changes and lifecycle start or stop calls act on the shown
		// drawable.
		currentDrawable = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
		showDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
	}

	@Override
	public final void setDrawable(Drawable current) {
		if (current != null && colorMatrix != null) {
			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			current.mutate();
			current.setColorFilter(cmcf);
		}
		((ImageView)view).setImageDrawable(current);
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
