/*
 * Covers the splash and main screens. It checks the splash timer and its isPush hand-off, tab
 * switching, and the unread badge computed from the application's downloadTask map. It also checks
 * the two-press back exit with its toast, and the start-up update check, which either asks with a
 * dialog or, when the installed version is current, saves the splash logo. The badge is read by
 * reflection from RadioButtonCenter's badgeShown and badgeText fields.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrorel.View.RadioButtonCenter;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.activity.SoftActivity;
import com.dorrorel.appstore.activity.WelcomeActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The splash, the main screen's tabs, back key, download badge and start-up update check. */
public class MainScreenTest extends AppTestBase {

	static String toastText() {
		// Returns null when no toast was shown; otherwise it takes the toast's view as a TextView
		// and returns its text.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void splashOpensMainAfterTwoSecondsPassingIsPush() {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("isPush", "true");
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// At 1900 ms nothing has started. 100 ms later, at 2000 ms, the splash starts MainActivity
		// with isPush passed on, then finishes.
		shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("true", next.getStringExtra("isPush"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabsBackKeyAndDownloadBadge() throws Exception {
		final MainActivity main = startMain(new Intent());
		((RadioButton) main.findViewById(R.id.rb_soft)).setChecked(true);
		assertTrue(currentTab(main) instanceof SoftActivity);
		// The soft tab is started with type 2 in its intent.
		assertEquals(2, currentTab(main).getIntent().getIntExtra("type", 0));

		// entries: one counted (state 3 with its app), one done (1), one waiting (10), one without app
		HashMap<String, HashMap<Integer, Object>> tasks = AppStoreApplication.getInstanse().downloadTask;
		// Only entry 1 has both an App under 12 and state "3", so the badge reads "1". Once its
		// state becomes "1" no entry counts, and the badge hides.
		tasks.put("1", entry(new App(), "3"));
		tasks.put("2", entry(new App(), "1"));
		tasks.put("3", entry(new App(), "10"));
		tasks.put("4", entry(null, "2"));
		main.changedUnReadCount();
		RadioButtonCenter badge = (RadioButtonCenter) main.findViewById(R.id.rb_setting);
		assertTrue((Boolean) ReflectionHelpers.getField(badge, "badgeShown"));
		assertEquals("1", ReflectionHelpers.getField(badge, "badgeText"));
		tasks.get("1").put(10, "1");
		main.changedUnReadCount();
		assertFalse((Boolean) ReflectionHelpers.getField(badge, "badgeShown"));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the toast; the second finishes the
		// screen.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(main.isFinishing());
		assertEquals(shown("\u064a\u06d5\u0646\u06d5 \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645 "
				+ "\u0628\u0649\u0633\u0649\u067e \u0686\u06d0\u0643\u0649\u0646\u0649\u06ad!"), toastText());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/**
	 * Builds a task entry with the App under key 12 and the state under key 10, the two keys the
	 * badge count depends on.
	 */
	private static HashMap<Integer, Object> entry(App app, String state) {
		HashMap<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(12, app);
		map.put(10, state);
		return map;
	}

	@Test
	public void newerVersionAsksAndNoKeepsTheApp() throws Exception {
		final MainActivity main = startMain(new Intent());
		// The update check runs on start and shows its dialog without any tap. Pressing the no
		// button dismisses it and the main screen stays open.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(findByText(dialog.getWindow().getDecorView(), shown("يېڭى نەشرىدە ئىزدەش تېزلىتىلدى")));
		// the catalog's updatetype is "0": no only closes the dialog
		((View) findByText(dialog.getWindow().getDecorView(), shown("\u064a\u0627\u0642")).getParent()).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void currentVersionNoDialogAndSplashImageDownloaded() throws Exception {
		// versionCode 2 is treated as current, so no update dialog appears. With storage mounted,
		// the start-up work saves the logo under external storage.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final File logo = new File(Environment.getExternalStorageDirectory(), "JulaApp/logo.png");
		startMain(new Intent());
		waitFor(() -> logo.length() > 0);
		assertNull(ShadowDialog.getLatestDialog());
		// No logo.tmp file may remain after the download, and imgVersion 1 must be stored.
		assertFalse(new File(logo.getParentFile(), "logo.tmp").exists());
		assertEquals(1, new ConfigStore(RuntimeEnvironment.getApplication()).getInt("imgVersion"));

		// the splash now shows it
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A splash built afterwards shows the saved logo as a BitmapDrawable background.
		assertTrue(splash.findViewById(R.id.logo).getBackground() instanceof BitmapDrawable);
	}
}
