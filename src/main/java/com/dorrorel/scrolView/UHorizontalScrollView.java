/*
 * Scrolls horizontally and, once a ViewPager is set, asks that pager on every touch dispatch,
 * touch event and intercept check not to intercept, so horizontal drags move this view rather than
 * turn pages. As a gesture listener it turns a fling into a left or right directional key press on
 * itself. Its other gesture callbacks do nothing or report the event as not consumed.
 */
package com.dorrorel.scrolView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class UHorizontalScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener {

	public UHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * Stays null until setViewPager is called; while it is null, the touch overrides only forward
	 * to the superclass.
	 */
	private ViewPager viewPager;

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	 
	 
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
 
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving rightwards, for example from x=100 to x=300, counts as toward the left
        // and sends DPAD_LEFT. The fling is always reported as consumed.
        boolean toLeft = e2.getX() > e1.getX();
        this.onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
         
    }
 
    @Override
    public void onLongPress(MotionEvent e) {
 
    }
 
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }
 
    @Override
    public void onShowPress(MotionEvent e) {
 
    }
 
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs for every event of a gesture, including each move, so the pager is told each
		// time not to take over the stream.
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.viewPager != null)
			this.viewPager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
