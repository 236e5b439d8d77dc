/*
 * ViewPager subclass adding only a field; both constructors pass straight to ViewPager, the second
 * for XML inflation.
 */
package com.mivorio.dev518376.app501098;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

	Object d;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
