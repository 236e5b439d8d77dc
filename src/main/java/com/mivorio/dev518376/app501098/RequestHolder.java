package com.mivorio.dev518376.app501098;

import com.bumptech.glide.request.Request;

// Holds a Glide request for a target that keeps none of its own.
public class RequestHolder {

	/**
	 * Null until setRequest is called.
	 */
	private Request request;

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}
}
