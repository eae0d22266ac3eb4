// Stand-in for the Baidu statistics SDK's com.baidu.mobstat.StatService: page visits are
// written to the log instead of being sent (the app keeps its own record in SessionTracker).
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "page start " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "page end " + pageName);
	}
}
