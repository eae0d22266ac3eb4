// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager. There is no push
// service here: startWork answers at once, as the service does after binding, with a bind
// result broadcast to the app's own receivers (see FrontiaPushMessageReceiver for the extras).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Random;

public class PushManager {

	private static final Random random = new Random();

	/** Binds the app (apiKey) and broadcasts the result: errorCode 0, a new user id and channel id. */
	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra("errorCode", 0);
		intent.putExtra("appid", apiKey);
		intent.putExtra("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
		intent.putExtra("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE));
		intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	/** Location-based push: nothing to switch on without the service. */
	public static void enableLbs(Context context) {
	}
}
