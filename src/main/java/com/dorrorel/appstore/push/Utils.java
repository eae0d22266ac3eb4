/*
 * Static helpers for push. The bound flag is kept in the default shared preferences under
 * "bind_flag". getMetaValue reads one string from the application's manifest meta-data.
 * getDrawable shapes Uyghur text and renders it into a bitmap sized exactly to fit, using the
 * typeface in FontCache and loading it first if it is still null.
 */
package com.dorrorel.appstore.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorrorel.font.FontCache;
import com.dorrorel.uyghur.UyghurConvert;
import com.dorrorel.uyghur.UyghurDraw;

/**
 * Push helpers: the bound flag, the manifest meta-data, and text drawn as a bitmap for the
 * notification's RemoteViews.
 */
public class Utils {

	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so an app that has never set the flag reads as not bound.
		return sp.getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously, so the flag is stored when this method returns.
		sp.edit().putBoolean("bind_flag", flag).commit();
	}

	/** The value of the application's manifest meta-data name, or null when there is none. */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Bundle.getString returns null for a missing key, and also for a value stored
				// with a non-string type, such as a number in the manifest.
				return ai.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Jula", "getMetaValue error: " + e);
		}
		return null;
	}

	/** The text drawn in black with the app's Uyghur typeface on a transparent bitmap. */
	public static Bitmap getDrawable(Context context, String text) {
		try {
			// A load failure is only logged. The paint then gets a null typeface, which means the
			// default font.
			if (FontCache.typeface == null)
				FontCache.typeface = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
		} catch (Exception e) {
			Log.e("Jula", "push could not find font file");
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(FontCache.typeface);
		paint.setColor(Color.BLACK);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
		// The text is shaped before it is measured, so the width matches the glyphs that are
		// actually drawn.
		String shaped = UyghurConvert.GetUgShape(text);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int pad = 4;
		int width = (int) Math.ceil(paint.measureText(shaped)) + 2 * pad;
		// For example, a measured width of 100.3 and a line height of 20.6 (descent minus the
		// negative ascent) give a 109 by 29 bitmap, with 4 px of padding on each side.
		int height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * pad;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The baseline is pad - ascent, so the top of the tallest glyph lands on the top padding.
		UyghurDraw.DrawText(shaped, new Canvas(bitmap), paint, pad, pad - fm.ascent);
		return bitmap;
	}
}
