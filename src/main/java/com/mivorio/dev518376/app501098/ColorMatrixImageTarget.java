package com.mivorio.dev518376.app501098;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies an optional color matrix to every drawable it shows and keeps
 * animated drawables looping.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {

	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.a.b currentDrawable;
	/**
	 * -1 is passed to the drawable's loop setter each time one is shown.
	 */
	private int loopCount = -1;

	public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

	private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
		((ImageView)h).setImageDrawable(drawable);
	}

	public final void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
		if (currentDrawable != null && colorMatrix != null) {

			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			// mutate() comes before the filter, so drawables that share state with this one are
			// not tinted too.
			currentDrawable.mutate();
			currentDrawable.setColorFilter(cmcf);

			currentDrawable.a(loopCount);

			showDrawable(currentDrawable);
		}
	}

	@Override
	public void a(Exception e, Drawable errorDrawable) {
		super.a(e, errorDrawable);
	}

	@Override
	public void a(Drawable drawable) {
		super.a(drawable);
	}

	public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
		boolean isSquare = false;
		// Only non-animated resources that are near-square, within 5% of square as is the view,
		// are wrapped at the view's width. Zero view sizes give infinite or NaN ratios, which fail
		// the check.
		if (!resource.a()) {
			int drawableWidth = ((ImageView)h).getWidth();
			int drawableHeight = ((ImageView)h).getHeight();

			float viewRatio = (float) drawableWidth / drawableHeight;
			float ratio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
			if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(ratio - 1.0f) <= 0.05f) {
				isSquare = true;
			}

			if (isSquare) {
				resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)h).getWidth());
			}
		}
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			resource.mutate();
			resource.setColorFilter(cmcf);
		}


		super.a(resource, glideAnimation);
		// Stored so later matrix changes and lifecycle start or stop calls act on the shown
		// drawable.
		currentDrawable = resource;
		resource.a(loopCount);
		resource.start();
	}

	@Override
	public final void a(Object resource) {
		showDrawable((com.bumptech.glide.load.resource.a.b) resource);
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
		a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
	}

	@Override
	public final void c(Drawable current) {
		if (current != null && colorMatrix != null) {
			ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter((ColorMatrix) colorMatrix);
			current.mutate();
			current.setColorFilter(cmcf);
		}
		((ImageView)h).setImageDrawable(current);
	}


	@Override
	public final void b(Drawable errorDrawable) {
		super.b(errorDrawable);
	}


	@Override
	public final void b() {
		if (currentDrawable != null) {
			currentDrawable.start();
		}
	}


	@Override
	public final void c() {
		if (currentDrawable != null) {
			currentDrawable.stop();
		}
	}
}
