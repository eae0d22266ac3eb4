package com.dorrorel.appstore.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dorrorel.appstore.R;
import com.dorrorel.appstore.activity.WelcomeActivity;
import com.dorrorel.appstore.item.PushData;
import com.dorrorel.config.ConfigStore;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * 调用PushManager.startWork后，sdk将对push 服务端发起绑定请求，异步通过下面方法返回绑定结果
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            百度内部用户id，或者,id
	 * @param channelId
	 *            绑定的channel id
	 * @param requestId
	 *            请求id，可用来匹配定位request和response
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {

		// The bound flag changes only on success, so a failed bind leaves any earlier flag as it
		// was.
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
		// The ids are stored even when errorCode is non-zero, so after a failed bind they may hold
		// whatever the SDK passed in.
		ConfigStore configStore=new ConfigStore(context);
		configStore.put("PushUserId", userId);
		configStore.put("PushChannelId", channelId);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// A null message is ignored. Malformed JSON, or a null type, which makes contentEquals
		// throw, is caught below, so nothing is stored or shown.
		if (message!=null){
	    try {	
		Gson gson=new Gson();
		// Gson returns null for an empty string, which the next check skips.
		PushData app=gson.fromJson(message, PushData.class);
	    if (app!=null){
	    	String type=app.getType();
			// "cache"和"dellogo"类型的消息不显示通知
			if (!"cache".contentEquals(type) && !"dellogo".contentEquals(type)){
				// The raw JSON and the haspush flag are saved before the notification is built, so
				// they stay saved even if building it throws.
				ConfigStore configStore=new ConfigStore(context);
				configStore.put("pushJson", message);
				configStore.put("haspush", true);
				showNotification(context,app);	
			}				
	    }
          }catch (Exception e){
    	e.printStackTrace();
      }
    }
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		if ((customContentString != null) & !TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
				  customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// The flag is cleared only when unbinding succeeded.
		if (errorCode == 0) {
			Utils.setBind(context, false);
		}

	}

	// 消息到达时显示自定义通知
	private void showNotification(Context context, PushData data) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// This text is the status-bar ticker, not the notification title.
		CharSequence currentTime = "Jula";
		// 自定义的Notification
		Notification notification = new Notification(R.drawable.ic_notification, currentTime,System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		// The value is ARGB: opaque blue.
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;
		Intent entryIntent = new Intent(context, WelcomeActivity.class);
		entryIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// The flag is passed as the string "true", so the activity must read it with
		// getStringExtra.
		entryIntent.putExtra("isPush", "true");
		// Request code 0 with no flags means a matching PendingIntent is reused. This is harmless
		// here because the extras never change.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				entryIntent, 0);
		RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.layout_push);
		remoteView.setImageViewResource(R.id.img_icon, R.drawable.ic_notification);
		// The title and description are set as bitmaps built by Utils.getDrawable, not as text
		// views.
		remoteView.setImageViewBitmap(R.id.img_title,
				Utils.getDrawable(context, data.getTitle()));
		remoteView.setImageViewBitmap(R.id.img_content_details,
				Utils.getDrawable(context, data.getDes()));
		notification.contentView = remoteView;
		notification.contentIntent = pendingIntent;
		// The fixed tag "push" and id 0 make each new push replace the one already shown.
		notificationManager.notify("push", 0, notification);


	}
}
