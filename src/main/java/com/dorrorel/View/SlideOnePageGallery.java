/*
 * Replaces the Gallery's momentum fling with one D-pad key press, so a fling of any speed moves
 * exactly one item.
 */
package com.dorrorel.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery whose fling moves exactly one item, to the previous one for a fling to the right and
 * to the next one for a fling to the left.
 */
@SuppressWarnings("deprecation")
public class SlideOnePageGallery extends Gallery {

	public SlideOnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX, a fling to the right, becomes DPAD_LEFT. Returning true marks the
		// fling as handled without the default scrolling.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
