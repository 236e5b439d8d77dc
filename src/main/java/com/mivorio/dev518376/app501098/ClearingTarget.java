package com.mivorio.dev518376.app501098;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Glide target that shows nothing and only keeps its request in the shared holder, so the request
 * can be tracked and cleared.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
	private RequestHolder holder;

	public ClearingTarget(RequestHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void b() {
	}

	@Override
	public final void e_() {
	}

	@Override
	public final void c() {
	}

	@Override
	public final void a(Drawable placeholder) {
	}

	@Override
	public final void b(Drawable errorDrawable) {
	}

	@Override
	public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
	}

	@Override
	public final void a(Exception e, Drawable errorDrawable) {
	}

	@Override
	public final void a(com.bumptech.glide.f.b.g cb) {
		// Reports a size before throwing, so the target can never be used for a load that needs a
		// real size.
		cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public b_2 a() {
		return holder.getRequest();
	}

	@Override
	public void a(b_2 request) {
		holder.setRequest(request);
	}
}
