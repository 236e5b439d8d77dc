/*
 * A Glide target that never draws anything: every lifecycle and load callback is empty, and the
 * request it belongs to is kept in the shared RequestHolder, so whoever else holds that holder can
 * read or clear the request. Measuring a size is not supported.
 */
package com.mivorio.dev518376.app501098;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
	private RequestHolder holder;

	public ClearingTarget(RequestHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onDestroy() {
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onLoadStarted(Drawable placeholder) {
	}

	@Override
	public final void onLoadCleared(Drawable errorDrawable) {
	}

	@Override
	public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable) {
	}

	@Override
	public final void getSize(SizeReadyCallback cb) {
		// The callback gets Integer.MIN_VALUE for both sides before the exception is thrown, so
		// whatever the callback starts still runs even though the call then fails.
		cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public Request getRequest() {
		// The request is read from the holder, not from a field of this target.
		return holder.getRequest();
	}

	@Override
	public void setRequest(Request request) {
		holder.setRequest(request);
	}
}
