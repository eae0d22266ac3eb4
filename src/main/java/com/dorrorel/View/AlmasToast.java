/*
 * Builds a short toast whose whole view is one AlmasTextView, so the message is drawn by that view
 * rather than by the default toast text. The two-argument show passes white text and state -1 to
 * the four-argument show, which gives the dark background.
 */
package com.dorrorel.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short toast whose text is drawn by an AlmasTextView, so Uyghur text shows.
 */
public class AlmasToast {

	/** White text on the plain (dark) background. */
	public static void show(Context context, String text) {
		show(context, text, Color.WHITE, -1);
	}

	/**
	 * textColor is the colour of the text; state 1 marks a success (green background), any other
	 * value a plain or failure message (dark background).
	 */
	public static void show(Context context, String text, int textColor, int state) {
		AlmasTextView view = new AlmasTextView(context);
		view.setText(text);
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		// The padding is in raw pixels and is not scaled by screen density.
		view.setPadding(30, 20, 30, 20);
		// Only state 1 gives the opaque green. Any other value, such as -1 or 0, gives the mostly
		// opaque dark grey (alpha 0xdd).
		view.setBackgroundColor(state == 1 ? Color.rgb(0x2e, 0x7d, 0x32) : Color.argb(0xdd, 0x33, 0x33, 0x33));
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
