// Stand-in for the analytics SDK's com.analytics.agent.StatsAgent: screen visits are written to
// the log instead of being sent.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class StatsAgent {

	private static final String TAG = "StatsAgent";

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}
}
