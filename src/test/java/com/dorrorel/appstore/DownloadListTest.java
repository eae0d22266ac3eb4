/*
 * Drives the download list screen with one running download put straight into the application's
 * downloadTask map. The row must show the title, percent, speed and progress bar. A tap must queue
 * the pause command, a second tap the resume command, and a long press must open a confirm dialog.
 * The helpers answer and longPress are also used by the other tests here; both idle the main
 * looper after acting, so dialogs, clicks and service starts are in place before the next
 * assertion.
 */
package com.dorrorel.appstore;

import static com.dorrorel.appstore.DownloadTest.runStartedService;
import static com.dorrorel.appstore.DownloadTest.startedService;
import static com.dorrorel.appstore.DownloadTest.writePart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorrorel.appstore.activity.DownloadListActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.ui.AppStoreApplication;
import com.dorrorel.jula.download.util.ApkInstaller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

/** The download list: a running download with its progress, pause / resume, delete on confirming. */
public class DownloadListTest extends AppTestBase {

	/**
	 * Clicks the button on the most recent dialog whose label matches shown(button). The click
	 * goes to the label's parent view, and the main looper is idled so whatever the click posted
	 * has run before the caller asserts.
	 */
	static void answer(String button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((View) findByText(dialog.getWindow().getDecorView(), shown(button)).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A press held past the long-press time, then released, as a finger makes it. */
	static void longPress(ListView list, View row) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		// Presses the middle of the row in list coordinates; for example, a row with top 0 and
		// height 96 is pressed at y = 48.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding for the long-press timeout plus 500 ms lets the pending long-press check fire
		// before the release. The up event reuses down time t, so it closes the same gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsPausesResumesAndDeletes() throws Exception {
		App item = new App();
		item.setAppid("5");
		item.setTitle("ھۆججەت باشقۇرغۇچ");
		item.setSize("3072");
		item.setUrl("/files/app5.apk");
		// a running download as the service's progress broadcasts leave it
		HashMap<Integer, Object> running = new HashMap<Integer, Object>();
		// Key 10 holds the state, 0 the percent, 11 the speed text and 12 the App. State "0" is
		// the one the row must draw as running.
		running.put(10, "0");
		running.put(0, "40");
		running.put(11, "12.00KB/s");
		running.put(12, item);
		AppStoreApplication.getInstanse().downloadTask.put("5", running);
		// 1200 bytes of part file on disk give the delete step something to remove, which the
		// final checks look for.
		writePart("5", 1200);

		DownloadListActivity screen = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.downloadinglist);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertNotNull(findByText(screen.getWindow().getDecorView(), shown("چۈشۈرگۈچ (1)")));
		View row = list.getChildAt(0);
		assertNotNull(findByText(row, shown("ھۆججەت باشقۇرغۇچ")));
		assertNotNull(findByText(row, "40 %"));
		assertNotNull(findByText(row, "12.00KB/s"));
		assertEquals(40, ((ProgressBar) row.findViewById(R.id.progress)).getProgress());

		// a tap pauses, the next one continues
		list.performItemClick(row, 0, 0);
		// The first tap must queue type 3 for file 5. Running that command is what turns the row
		// to the paused label.
		assertEquals("5", runStartedService(3).getStringExtra("fileID"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(findByText(list.getChildAt(0), shown("توختىتىلدى")));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The second tap's type 5 intent is only taken, not run, yet the map's state for 5 already
		// reads "5", so the screen writes that state itself.
		assertEquals("5.apk", startedService(5).getStringExtra("fileName"));
		assertEquals("5", String.valueOf(AppStoreApplication.getInstanse().downloadTask.get("5").get(10)));

		// a long press asks first, and is no tap: "no" keeps the download as it was, "yes" deletes it
		longPress(list, list.getChildAt(0));
		answer("ياق");
		// Answering no must leave the row, the state "5" and the service queue untouched. The
		// empty queue also shows that the long press was not taken as a tap.
		assertEquals(1, list.getCount());
		assertEquals("5", String.valueOf(AppStoreApplication.getInstanse().downloadTask.get("5").get(10)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		longPress(list, list.getChildAt(0));
		answer("ھەئە");
		// The map entry and the part file are gone only after the type 4 command runs, and the
		// screen finishes once its list is empty.
		runStartedService(4);
		assertEquals(0, list.getCount());
		assertFalse(AppStoreApplication.getInstanse().downloadTask.containsKey("5"));
		assertFalse(new File(ApkInstaller.downloadDir + "5.apk.part").exists());
		assertTrue(screen.isFinishing());
	}
}
