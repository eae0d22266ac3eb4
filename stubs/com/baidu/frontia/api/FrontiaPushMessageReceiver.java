// Stand-in for the Baidu Frontia SDK's com.baidu.frontia.api.FrontiaPushMessageReceiver: it
// hands the broadcasts of the push service (here PushManager's stand-in, or anything sending
// them) to the callbacks. The intents and their extras:
//   ACTION_MESSAGE  "message_string" the message, "custom_content" (optional) extra content;
//   ACTION_RECEIVE  a result of a call to the service: "method" METHOD_BIND or METHOD_UNBIND,
//                   "errorCode" (int, 0 is success), "request_id"; for a bind also "appid",
//                   "user_id", "channel_id";
//   ACTION_CLICK    "title", "description", "custom_content" of the tapped notification.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String METHOD_BIND = "bind";
	public static final String METHOD_UNBIND = "unbind";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"),
					intent.getStringExtra("custom_content"));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("errorCode", 0);
			String requestId = intent.getStringExtra("request_id");
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra("appid"),
						intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			}
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"),
					intent.getStringExtra("description"), intent.getStringExtra("custom_content"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	/**
	 * This stub's onReceive never calls onSetTags, onDelTags or onListTags, unlike the Baidu push
	 * SDK, which reports the results of its setTags, delTags and listTags calls through these
	 * callbacks.
	 */
	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}
