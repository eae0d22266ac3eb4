/*
 * A single static slot for the shared typeface. It is null until a caller assigns it, and every
 * view that reads it then uses the same instance.
 */
package com.dorrorel.font;

import android.graphics.Typeface;

/**
 * The Uyghur typeface (assets "UkijTuzTom.ttf") shared by every view. The first user loads it
 * with Typeface.createFromAsset when it is still null.
 */
public class FontCache {
	public static Typeface typeface;
}
