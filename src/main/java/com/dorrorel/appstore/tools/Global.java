/*
 * Static helpers that turn server string fields into display values: a byte count into size text,
 * a seconds timestamp into a yyyy/MM/dd date, and a rating into one of five star drawables. It
 * also holds the two setting keys. Input that cannot be parsed falls back to a default instead of
 * throwing.
 */
package com.dorrorel.appstore.tools;

import android.content.Context;
import android.text.format.Formatter;

import com.dorrorel.appstore.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Global {
	public static final String SETTING_WIFIDOWNLOAD = "wifiDownload";
	public static final String SETTING_AUTOINSTALL = "autoInstall";

	public static final String GetSize(Context ctx, String str) {
		return Formatter.formatFileSize(ctx, parseLong(str, 0L));
	}

	public static final String getDataString(String str) {
		try {
			long seconds = Long.parseLong(str);
			SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
			// The string is read as seconds since the epoch and scaled to milliseconds. The date
			// uses the default time zone, and non-numeric input is returned unchanged.
			Date date = new Date(seconds * 1000L);
			return s.format(date);
		} catch (Exception e) {
			return str;
		}
	}

	public static final int getStarImg(String str) {
		int[] star = new int[] { R.drawable.img_star_1, R.drawable.img_star_2, R.drawable.img_star_3, R.drawable.img_star_4, R.drawable.img_star_5 };
		// Ratings that cannot be parsed count as 3; for example "2.5" falls in [2,3) and picks
		// img_star_2.
		double value = parseDouble(str, 3);

		int i = 0;
		if (value < 2) {
			i = 0;
		} else if (value < 3) {
			i = 1;
		} else if (value < 4) {
			i = 2;
		} else if (value < 5) {
			i = 3;
		} else {
			i = 4;
		}

		return star[i];
	}

	private static double parseDouble(String s, double defaultValue) {
		double result = defaultValue;
		try {
			result = Double.parseDouble(s);
		} catch (Exception e) {
		}
		return result;
	}

	public static Long parseLong(String s, Long defaultValue) {
		Long result = defaultValue;
		try {
			result = Long.parseLong(s);
		} catch (Exception e) {
		}
		return result;
	}
}
