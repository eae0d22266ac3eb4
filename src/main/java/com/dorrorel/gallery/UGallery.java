/*
 * On every touch event the gallery receives, it asks the attached pager to stop intercepting, and
 * then dispatches the event as a normal Gallery.
 */
package com.dorrorel.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery inside a ViewPager's page: while it is touched, the pager set by setViewPager is
 * told not to intercept, so a horizontal drag scrolls the gallery instead of turning the page.
 */
@SuppressWarnings("deprecation")
public class UGallery extends Gallery {

	private ViewPager viewPager;

	public UGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A ViewGroup clears this request at each new gesture, so it is repeated on every event.
		// Without a pager, the gallery behaves like a plain Gallery.
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
