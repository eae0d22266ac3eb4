/*
 * Downloads APKs end to end. A screen's tap queues a service intent; runStartedService checks its
 * type and runs DownloadService on it; waitForState then polls the application's downloadTask map
 * until key 10 of the app's entry reaches the expected state. The file on disk is then compared
 * byte for byte with the served file under stubs/backend/files. writePart and leftAt set up
 * partial downloads before a detail screen is opened, so the screen reads them as it starts.
 * Started-service intents are consumed in order, so each test must take them in the order its taps
 * queued them.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.activity.DownloadListActivity;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.config.ConfigStore;
import com.dorrorel.jula.download.services.DownloadService;
import com.dorrorel.jula.download.task.DownloadTask;
import com.dorrorel.jula.download.util.ApkInstaller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Issue 7: APKs from the backend stand-in downloaded by the real DownloadService, started with the
 * intents the screens start, while MainActivity's settings tab keeps the downloadTask map.
 */
public class DownloadTest extends AppTestBase {

	/**
	 * Button labels, passed through shown() before comparing, for a fresh, a finished and a paused
	 * download.
	 */
	static final String DOWNLOAD = "چۈشۈرۈش", INSTALL = "قاچىلاش", PAUSED = "توختىتىلدى";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The intent the screen started; runStartedService has the service run it as Android would. */
	static Intent startedService(int type) {
		// Pops the oldest intent queued by startService. A missing type extra reads as -1 and
		// fails the check; an empty queue gives null and fails on getIntExtra.
		Intent intent = shadowOf(app()).getNextStartedService();
		assertEquals(type, intent.getIntExtra("type", -1));
		return intent;
	}

	static Intent runStartedService(int type) {
		Intent intent = startedService(type);
		// create followed by startCommand(flags 0, startId 1) runs the intent once, as a fresh
		// service instance would.
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		return intent;
	}

	static HashMap<Integer, Object> task(String appid) {
		return AppStoreApplication.getInstanse().downloadTask.get(appid);
	}

	static void waitForState(final String appid, final String state) throws Exception {
		// The null check covers an app not yet in the map. String.valueOf turns a missing state
		// into "null", so a task without a state never matches.
		waitFor(() -> task(appid) != null && state.equals(String.valueOf(task(appid).get(10))));
	}

	static byte[] served(String appid) throws Exception {
		return Files.readAllBytes(new File("stubs/backend/files/app" + appid + ".apk").toPath());
	}

	static byte[] downloaded(String appid) throws Exception {
		return Files.readAllBytes(new File(ApkInstaller.downloadDir + appid + ".apk").toPath());
	}

	/** The first bytes of the APK as a stopped download leaves them. */
	static void writePart(String appid, int length) throws Exception {
		// Arrays.copyOf pads with zero bytes when length exceeds the served file, so callers keep
		// length within its size.
		FileOutputStream out = new FileOutputStream(ApkInstaller.downloadDir + appid + ".apk.part");
		out.write(Arrays.copyOf(served(appid), length));
		out.close();
	}

	/** A download left in state at progress, with the first bytes of its APK on disk. */
	static void leftAt(String appid, String state, String progress, int bytes) throws Exception {
		writePart(appid, bytes);
		// The entry has only a state (10) and a percent (0), with no App under 12.
		HashMap<Integer, Object> task = new HashMap<Integer, Object>();
		task.put(10, state);
		task.put(0, progress);
		AppStoreApplication.getInstanse().downloadTask.put(appid, task);
	}

	static MainActivity startMain() {
		return startMain(new Intent(app(), MainActivity.class));
	}

	static DetailActivity detail(String appid) throws Exception {
		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("appid", appid).putExtra("appName", "x")).setup().get();
		// Returns only after the download button has a tag, so callers see the button in its
		// loaded state.
		waitFor(() -> detail.findViewById(R.id.tv_progressbar).getTag() != null);
		return detail;
	}

	static String label(View view) {
		return String.valueOf(((TextView) view).getText());
	}

	@Test
	public void detailButtonDownloadsThenInstalls() throws Exception {
		startMain();
		DetailActivity detail = detail("2");
		View button = detail.findViewById(R.id.tv_progressbar);
		assertEquals(shown(DOWNLOAD), label(button));

		detail.findViewById(R.id.frame_download).performClick();
		// Type 6 is the fresh-start command; its fileName is the appid plus ".apk".
		Intent command = runStartedService(6);
		assertEquals("2", command.getStringExtra("fileID"));
		assertEquals("2.apk", command.getStringExtra("fileName"));
		// State "1" is the finished state: the file then equals the served one and the label turns
		// to install.
		waitForState("2", "1");
		assertArrayEquals(served("2"), downloaded("2"));
		assertEquals(shown(INSTALL), label(button));

		detail.findViewById(R.id.frame_download).performClick();
		// Tapping a finished download opens the APK with ACTION_VIEW, the package-archive type and
		// its absolute path under ApkInstaller.downloadDir.
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(ApkInstaller.downloadDir + "2.apk").getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void declinedDownloadLeavesNoTask() throws Exception {
		startMain();
		// With wifiDownload on, the tap asks first. Answering no must leave the map equal to this
		// shallow copy and queue no service.
		new ConfigStore(app()).putBoolean("wifiDownload", true);
		DetailActivity detail = detail("2");
		HashMap<String, HashMap<Integer, Object>> before = new HashMap<String, HashMap<Integer, Object>>(
				AppStoreApplication.getInstanse().downloadTask);
		detail.findViewById(R.id.frame_download).performClick();
		DownloadListTest.answer("ياق");
		assertEquals(before, AppStoreApplication.getInstanse().downloadTask);
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void listRowDownloads() throws Exception {
		MainActivity main = startMain();
		final ListView list = (ListView) currentTab(main).findViewById(R.id.listView1);
		waitFor(() -> list.getCount() == 11);
		View row = row(list, "ئۇچار خەت");
		assertNotNull(findByText(row.findViewById(R.id.downbt), shown(DOWNLOAD)));

		row.findViewById(R.id.downbt).performClick();
		// The row's own button queues the same type 6 command as the detail screen, here for app
		// 1.
		assertEquals("1", runStartedService(6).getStringExtra("fileID"));
		waitForState("1", "1");
		assertArrayEquals(served("1"), downloaded("1"));
		waitFor(() -> findByText(list, shown(INSTALL)) != null);
	}

	@Test
	public void pausedDownloadContinuesToTheWholeFile() throws Exception {
		startMain();
		// Leaves 1536 bytes and percent 50 in state "3", which the detail button shows as paused.
		// The tap then queues type 5, the continue command.
		leftAt("3", "3", "50", 1536);
		DetailActivity detail = detail("3");
		assertEquals(shown(PAUSED), label(detail.findViewById(R.id.tv_progressbar)));

		detail.findViewById(R.id.frame_download).performClick();
		runStartedService(5);
		waitForState("3", "1");
		assertArrayEquals(served("3"), downloaded("3"));
		// it went on from the partial file: started at half of the whole
		String startedAt = null;
		// Keeps the process_progress of the last type 2 broadcast for app 3. Its value "50" shows
		// the service counted the 1536 bytes already on disk rather than starting from zero.
		for (Intent sent : shadowOf(app()).getBroadcastIntents())
			if (sent.getIntExtra("type", -1) == 2 && "3".equals(sent.getStringExtra("fileID")))
				startedAt = sent.getStringExtra("process_progress");
		assertEquals("50", startedAt);
		// Once the file is whole, the .part file must no longer exist.
		assertFalse(new File(ApkInstaller.downloadDir + "3.apk.part").exists());
	}

	@Test
	public void stoppedDownloadResumesFromTheFirstAddress() throws Exception {
		startMain();
		// Leaves the download in state "9". Its resume intent must carry the first of the two
		// addresses.
		leftAt("7", "9", "40", 1024);
		// app 7's URL field holds two addresses
		detail("7").findViewById(R.id.frame_download).performClick();
		assertTrue(runStartedService(5).getStringExtra("url").endsWith("/files/app7.apk"));
		waitForState("7", "1");
		assertArrayEquals(served("7"), downloaded("7"));
	}

	@Test
	public void unfinishedDownloadIsListedAfterRestart() throws Exception {
		// A DownloadTask record is kept apart from the application map. Both apps are recorded, 4
		// is marked unfinished and 5 finished, and 4 gets half of its 3072 bytes on disk.
		DownloadTask record = new DownloadTask(app());
		for (String id : new String[] { "4", "5" }) {
			App item = new App();
			item.setAppid(id);
			item.setTitle("چىراغ" + id);
			item.setSize("3072");
			record.retryDownload(item, null, null);
		}
		record.setDownloaded("4", false);
		record.setDownloaded("5", true);
		writePart("4", 1536);

		startMain();
		// Starting the main screen rebuilds the map from the record: the unfinished app comes back
		// in state "7", and the finished one does not come back at all.
		assertEquals("7", task("4").get(10));
		assertNull(task("5"));
		DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		ListView list = (ListView) downloads.findViewById(R.id.downloadinglist);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertNotNull(findByText(list, shown("چىراغ4")));
		// 1536 / 3072 = 50, so the row shows "50 %" from the bytes on disk and the recorded size.
		assertNotNull(findByText(list, "50 %"));
		assertNotNull(findByText(list, shown(PAUSED)));
	}
}
