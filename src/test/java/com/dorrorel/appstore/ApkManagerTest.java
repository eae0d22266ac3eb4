/*
 * Drives ManagerDownloadAPKActivity from end to end under Robolectric. Two downloads are recorded
 * through DownloadTask, with their APK files written into ApkInstaller.downloadDir, and one of
 * their packages is registered as installed. The test then checks the list and installed states,
 * the selection count on the delete button, deletion after confirmation, the install intent from a
 * long press, and going back.
 */
package com.dorrorel.appstore;

import static com.dorrorel.appstore.DownloadListTest.answer;
import static com.dorrorel.appstore.DownloadTest.app;
import static com.dorrorel.appstore.DownloadTest.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.appstore.activity.ManagerDownloadAPKActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.jula.download.task.DownloadTask;
import com.dorrorel.jula.download.util.ApkInstaller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The APK manager: downloaded APKs listed, select / select all, delete selected, install. */
public class ApkManagerTest extends AppTestBase {

	/** A finished download as the app records it: the task and its APK in the download folder. */
	static void downloaded(DownloadTask record, String appid, String title, String packageName) throws Exception {
		// The App carries the fields the manager row shows. The size is the string "3072".
		App item = new App();
		item.setAppid(appid);
		item.setTitle(title);
		item.setPackagename(packageName);
		item.setSize("3072");
		// Creates the record through retryDownload, then flags it as downloaded so the manager
		// lists it.
		record.retryDownload(item, null, null);
		record.setDownloaded(appid, true);
		// The file is named appid + ".apk", the name by which the manager deletes and installs the
		// APK. Its bytes come from DownloadTest.served, and downloadDir must already be set.
		FileOutputStream out = new FileOutputStream(ApkInstaller.downloadDir + appid + ".apk");
		out.write(served(appid));
		out.close();
	}

	static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	static void click(ListView list, View row) {
		// Passes the row's child index as both position and id. The child index equals the adapter
		// position only while the list shows its first row at the top.
		list.performItemClick(row, list.indexOfChild(row), list.indexOfChild(row));
	}

	@Test
	public void listsSelectsDeletesAndInstalls() throws Exception {
		DownloadTask record = new DownloadTask(app());
		downloaded(record, "5", "ھۆججەت باشقۇرغۇچ", "com.sample.files");
		downloaded(record, "6", "شاھمات", "com.sample.chess");
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.sample.chess";
		chess.applicationInfo = new ApplicationInfo();
		chess.applicationInfo.packageName = chess.packageName;
		// Registering only the chess package makes one row read as installed and the other as not
		// installed.
		shadowOf(app().getPackageManager()).installPackage(chess);

		ManagerDownloadAPKActivity screen = Robolectric.buildActivity(ManagerDownloadAPKActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// Waits until the adapter exists and both downloads have rows.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		View button = screen.findViewById(R.id.button);
		// Expected texts pass through shown(), because AlmasTextView holds its text in shaped
		// form.
		assertEquals(shown("ئومۇمىي ئەپ سانى:2"), text(screen.getWindow().getDecorView(), R.id.txttotalCount));
		assertTrue(text(row(list, "شاھمات"), R.id.activity_downloadmgr_state).endsWith(shown("ھالىتى:قاچىلانغان")));
		assertTrue(text(row(list, "ھۆججەت باشقۇرغۇچ"), R.id.activity_downloadmgr_state)
				.endsWith(shown("ھالىتى:قاچىلانمىغان")));

		// nothing selected: a toast, no question
		button.performClick();
		// The toast's own view holds the message, so its text is read from that TextView.
		assertEquals(shown("ئۆچۈرمەكچى بولغان ھۆججەتنى تاللاڭ!"),
				String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));

		// select all, none, then one row
		CheckBox all = (CheckBox) screen.findViewById(R.id.check_all);
		// Checking the header box selects every row, and the button's count follows it: 2, then 0
		// after unchecking.
		all.setChecked(true);
		assertNotNull(findByText(button, shown("ئۆچۈرۈش (2) ")));
		all.setChecked(false);
		assertNotNull(findByText(button, shown("ئۆچۈرۈش (0) ")));
		// A row click toggles its checkbox, and one selected row gives a count of 1.
		click(list, row(list, "ھۆججەت باشقۇرغۇچ"));
		assertTrue(((CheckBox) row(list, "ھۆججەت باشقۇرغۇچ").findViewById(R.id.activity_downloadmgr_checkbox)).isChecked());
		assertNotNull(findByText(button, shown("ئۆچۈرۈش (1) ")));

		// delete the selected one after confirming
		button.performClick();
		// answer picks the dialog choice ھەئە to confirm the deletion.
		answer("ھەئە");
		// waitFor keeps idling the looper until only one row remains.
		waitFor(() -> list.getChildCount() == 1);
		// Only the selected app's file is removed; the file for app 6 is kept.
		assertFalse(new File(ApkInstaller.downloadDir + "5.apk").exists());
		assertTrue(new File(ApkInstaller.downloadDir + "6.apk").exists());
		assertNotNull(findByText(list, shown("شاھمات")));
		assertEquals(shown("ئومۇمىي ئەپ سانى:1"), text(screen.getWindow().getDecorView(), R.id.txttotalCount));

		// a long press offers to install
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		answer("ھەئە");
		// The install intent is started from the screen, so Robolectric records it as the next
		// started activity.
		Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The path is downloadDir + "6.apk", the remaining row, built the same way as in
		// ApkInstaller.install.
		assertEquals(new File(ApkInstaller.downloadDir + "6.apk").getAbsolutePath(), install.getData().getPath());

		((View) findByText(screen.getWindow().getDecorView(), shown("قايتىش")).getParent()).performClick();
		// The back control is the parent of its label, and clicking it finishes the screen.
		assertTrue(screen.isFinishing());
	}
}
