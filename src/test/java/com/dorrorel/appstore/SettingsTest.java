/*
 * Works the settings tab inside MainActivity: settings() checks the tab's radio button and takes
 * the tab, row() finds a row by its table and index, and started() pops the next activity recorded
 * on the main screen, where the rows' starts are recorded. The tests cover each row's target
 * screen, the receivers for the download state and their signature permission, two switches stored
 * in ConfigStore and kept across screens, and the update check against a newer version, the
 * current version and a failing backend.
 */
package com.dorrorel.appstore;

import static com.dorrorel.appstore.MainScreenTest.shown;
import static com.dorrorel.appstore.MainScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import br.com.dina.ui.widget.UITableView;
import br.com.dina.ui.widget.UITableViewCheckBoxCell;

import com.dorrorel.appstore.activity.AbountActivity;
import com.dorrorel.appstore.activity.CommentActivity;
import com.dorrorel.appstore.activity.DownloadListActivity;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.activity.SettingActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.jula.download.services.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** The settings tab's rows, switches and update check. */
public class SettingsTest extends AppTestBase {

	static SettingActivity settings(MainActivity main) {
		((RadioButton) main.findViewById(R.id.rb_setting)).setChecked(true);
		// Checking the radio button switches the tab, and currentTab then returns the
		// SettingActivity.
		return (SettingActivity) currentTab(main);
	}

	static View row(Activity settings, int table, int index) {
		return ((UITableView) settings.findViewById(table)).getViewItem(index).getView();
	}

	static Intent started(MainActivity main) {
		// Activities started from the tab's rows are recorded on the main screen's shadow, so they
		// are read from main rather than from the tab.
		return shadowOf((Activity) main).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirScreens() {
		MainActivity main = startMain(new Intent());
		SettingActivity settings = settings(main);
		// rows with a line between them: 1, 3, 2 and 3 rows
		int[] tables = {R.id.tableView1, R.id.tableView2, R.id.tableView3, R.id.tableView4};
		int[] rows = {1, 3, 2, 3};
		// A table with n rows has n - 1 separators between them, so its child count is 2n - 1; for
		// example, 3 rows give 5 children.
		for (int i = 0; i < 4; i++)
			assertEquals(2 * rows[i] - 1, ((ViewGroup) settings.findViewById(tables[i])).getChildCount());

		// The first row starts a chooser that wraps an ACTION_SEND intent with non-empty text.
		row(settings, R.id.tableView1, 0).performClick();
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

		// With no download tasks, the download row starts nothing and shows a toast instead.
		row(settings, R.id.tableView2, 0).performClick();
		assertNull(started(main));
		assertEquals(shown("\u0686\u06c8\u0634\u06c8\u0631\u06cb\u0627\u062a\u0642\u0627\u0646 \u06be\u06c6\u062c\u062c\u06d5\u062a \u064a\u0648\u0642!"),
				toastText());
		// Adds a task map holding an App under key 12 and "2" under key 10, filed under appid "6".
		// After changedUnReadCount the same row opens DownloadListActivity.
		HashMap<Integer, Object> task = new HashMap<Integer, Object>();
		task.put(12, new App());
		task.put(10, "2");
		AppStoreApplication.getInstanse().downloadTask.put("6", task);
		settings.changedUnReadCount();
		row(settings, R.id.tableView2, 0).performClick();
		assertEquals(DownloadListActivity.class.getName(), started(main).getComponent().getClassName());

		row(settings, R.id.tableView4, 1).performClick();
		assertEquals(CommentActivity.class.getName(), started(main).getComponent().getClassName());
		row(settings, R.id.tableView4, 2).performClick();
		Intent about = started(main);
		assertEquals(AbountActivity.class.getName(), about.getComponent().getClassName());
		// The About screen is built from the captured intent, and the first child of its title bar
		// is clicked, which finishes it.
		Activity abount = Robolectric.buildActivity(AbountActivity.class, about).setup().get();
		((ViewGroup) abount.findViewById(R.id.layout_top_back_text).getParent()).getChildAt(0).performClick();
		assertTrue(abount.isFinishing());

		// the tab's back key is the main screen's: the second press closes it
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press leaves the main screen open; the second one finishes it.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void downloadStateIsTakenFromThisAppAlone() throws Exception {
		SettingActivity settings = settings(startMain(new Intent()));
		// Counts every registered receiver whose filter matches DownloadManager.ACTION; each must
		// require DownloadManager.PERMISSION, and there must be at least two.
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(settings.getApplication()).getRegisteredReceivers())
			if (w.intentFilter.matchAction(DownloadManager.ACTION)) {
				receivers++;
				assertEquals(DownloadManager.PERMISSION, w.broadcastPermission);
			}
		assertTrue(receivers >= 2);
		// The permission must be signature-level, so only apps signed with the same certificate
		// can send these broadcasts.
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
				settings.getPackageManager().getPermissionInfo(DownloadManager.PERMISSION, 0).protectionLevel);
	}

	@Test
	public void switchesToggleAndAreKeptWhenReopened() {
		SettingActivity settings = settings(startMain(new Intent()));
		// Clicking each switch row once turns both switches on, and their values are stored under
		// wifiDownload and autoInstall.
		row(settings, R.id.tableView3, 0).performClick();
		row(settings, R.id.tableView3, 1).performClick();
		assertTrue(((UITableViewCheckBoxCell) row(settings, R.id.tableView3, 0)).isChecked());
		ConfigStore config = new ConfigStore(settings);
		assertTrue(config.getBoolean("wifiDownload"));
		assertTrue(config.getBoolean("autoInstall"));

		// A new main screen reads the stored values back into both switches; turning the second
		// one off changes only autoInstall.
		SettingActivity again = settings(startMain(new Intent()));
		assertTrue(((UITableViewCheckBoxCell) row(again, R.id.tableView3, 0)).isChecked());
		assertTrue(((UITableViewCheckBoxCell) row(again, R.id.tableView3, 1)).isChecked());
		row(again, R.id.tableView3, 1).performClick();
		assertFalse(((UITableViewCheckBoxCell) row(again, R.id.tableView3, 1)).isChecked());
		assertFalse(config.getBoolean("autoInstall"));
		assertTrue(config.getBoolean("wifiDownload"));
	}

	@Test
	public void checkUpdateNewerCurrentAndFailing() throws Exception {
		final MainActivity main = startMain(new Intent());
		SettingActivity settings = settings(main);
		// A dialog appears on its own at start. It is kept so that the update-check dialog can be
		// told apart from it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		final Dialog atStart = ShadowDialog.getLatestDialog();

		row(settings, R.id.tableView4, 0).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != atStart);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((View) findByText(dialog.getWindow().getDecorView(), shown("\u06be\u0627\u0632\u0649\u0631\u0644\u0627")).getParent()).performClick();
		assertFalse(dialog.isShowing());
		Intent download = started(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/files/jula.apk"));

		// Raising the installed versionCode to 2 makes the same check report the current version
		// in a toast instead of a dialog.
		shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
		row(settings, R.id.tableView4, 0).performClick();
		final String current = shown("\u0633\u0649\u0632\u0646\u0649\u06ad \u0626\u0649\u0634\u0644\u0649\u062a\u0649\u06cb\u0627\u062a\u0642\u0627\u0646 "
				+ "\u0646\u06d5\u0634\u0649\u0631\u0649 \u0626\u06d5\u06ad \u064a\u06d0\u06ad\u0649 \u0646\u06d5\u0634\u0649\u0631\u0649");
		waitFor(() -> current.equals(toastText()));

		backend.BackendServer.setFailing(true);
		row(settings, R.id.tableView4, 0).performClick();
		final String failed = shown(settings.getString(R.string.update_failed));
		waitFor(() -> failed.equals(toastText()));
		// The latest dialog is still the first update dialog, so neither the current-version check
		// nor the failed check opened one.
		assertTrue(ShadowDialog.getLatestDialog() == dialog);
	}
}
