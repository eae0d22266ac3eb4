/*
 * Sends push payloads as broadcasts to the app's own receiver, then checks what each one leaves
 * behind: a notification whose tap intent leads to WelcomeActivity marked as a push, and a stored
 * message that MainActivity acts on when it starts with isPush set. In each test push() runs
 * before the main screen is built, because the launch reads the message that was stored earlier. A
 * "cache" message posts nothing, an "app" message opens its detail screen once, and a "browser"
 * message opens its page only on a push launch.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.activity.WebViewActivity;
import com.dorrorel.appstore.activity.WelcomeActivity;
import com.dorrorel.appstore.push.Utils;
import com.dorrorel.config.ConfigStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages through the manifest's receiver to the notification and the pushed page. */
public class PushTest extends AppTestBase {

	/**
	 * Limiting the broadcast to this package keeps delivery to the app's own manifest receiver,
	 * and the payload travels under the extra "message_string".
	 */
	static void push(String json) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.setPackage(app.getPackageName()).putExtra("message_string", json));
		// The broadcast is queued on the main looper, so idling the looper runs the receiver
		// before push returns; without this step the checks after push would see nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent fromPush() {
		// The isPush extra is the string "true", not a boolean, which matches the extra the
		// notification's tap intent carries.
		return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isPush", "true");
	}

	@Test
	public void appPushNotifiesAndOpensItsDetailOnce() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// A message of type "cache" posts no notification and leaves the haspush flag false.
		push("{\"type\":\"cache\",\"id\":\"3\",\"title\":\"x\",\"des\":\"y\"}");
		assertEquals(0, notifications.size());
		assertFalse(new ConfigStore(app).getBoolean("haspush"));

		push("{\"type\":\"app\",\"id\":\"6\",\"title\":\"\u0634\u0627\u06be\u0645\u0627\u062a\",\"des\":\"\u0626\u0648\u064a\u06c7\u0646\"}");
		// The notification is looked up under the tag "push" and id 0, and getSavedIntent unwraps
		// the intent inside its PendingIntent.
		Notification notification = notifications.getNotification("push", 0);
		assertNotNull(notification);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("true", tap.getStringExtra("isPush"));

		// setup() runs create, start and resume, so MainActivity reads the stored app message and
		// starts DetailActivity with the pushed id "6" as appid.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fromPush()).setup();
		Intent opened = shadowOf((Activity) controller.get()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("6", opened.getStringExtra("appid"));
		// the stored push is used once
		controller.newIntent(fromPush());
		// getNextStartedActivity already consumed the earlier start, so a null here means the
		// second push intent started nothing.
		assertNull(shadowOf((Activity) controller.get()).getNextStartedActivity());
	}

	@Test
	public void browserPushOpensPageOnlyFromNotificationAndBindIsStored() {
		push("{\"type\":\"browser\",\"title\":\"Jula\",\"des\":\"news\",\"url\":\"http://127.0.0.1/news.html\"}");
		// This is a plain launch with no isPush extra, so the stored browser message must not open
		// anything yet.
		MainActivity launched = startMain(new Intent());
		assertNull(shadowOf((Activity) launched).getNextStartedActivity());
		// The looper is idled again so that work posted during startup has finished before the
		// bind state and the stored channel id are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Utils.hasBind(launched));
		assertNotNull(new ConfigStore(launched).getString("PushChannelId", null));

		// A second main screen started as a push launch opens WebViewActivity with the pushed url,
		// and the pushed title becomes the name extra.
		MainActivity fromPush = startMain(fromPush());
		Intent opened = shadowOf((Activity) fromPush).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1/news.html", opened.getStringExtra("url"));
		assertEquals("Jula", opened.getStringExtra("name"));
	}
}
