/*
 * Exercises the home tab against the backend server's request log. drag sends a finger-like
 * gesture and then advances the clock. pull uses it to open the pull-to-refresh header or footer
 * and waits until the bar hides again. count tallies logged requests containing a query, so each
 * pull can be shown to send exactly one request. The tests cover the paging order, the failure and
 * refusal paths, the advert strip, the banner timer and the retry view. BackendServer's answer,
 * failure flag and log are shared, so setAnswer and setFailing are reset before a test relies on
 * normal answers again.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrorel.View.SlideOnePageGallery;
import com.dorrorel.appstore.activity.AppListActivity;
import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.activity.HomeActivity;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.activity.WebViewActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.test.MyGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

/** The home tab: its list from ac=80001, paging by pulls, retry, and the taps that open screens. */
public class HomeTest extends AppTestBase {

	/**
	 * A quick drag across the view, as a finger makes it, then the clock moved on by ms and the
	 * work it posted run (clock first: a Gallery's fling reposts itself until its time is up).
	 */
	static void drag(View view, float x0, float y0, float x1, float y1, int ms) {
		long t = SystemClock.uptimeMillis();
		// Fractions of the path for each event: a down, four moves and an up, 10 ms apart. For
		// example, from x 250 to 100 the events sit at 250, 235, 190, 145, 100 and 100.
		float[] at = { 0, 0.1f, 0.4f, 0.7f, 1, 1 };
		for (int i = 0; i < at.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == at.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share down time t, and the event time grows by i * 10 ms, so the whole
			// gesture spans 50 ms.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, x0 + (x1 - x0) * at[i], y0 + (y1 - y0) * at[i], 0);
			view.dispatchTouchEvent(e);
			// Each event is recycled after dispatch because obtain takes it from a shared pool.
			e.recycle();
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the header (or footer) bar out and waits till the load it starts has put it away. */
	static void pull(ViewGroup view, boolean header) throws Exception {
		// The header bar is the view's first child and the footer bar its last. It is taken before
		// dragging so its visibility can be polled afterwards.
		final View bar = view.getChildAt(header ? 0 : view.getChildCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// A header pull drags 300 px downward, from y 100 to 400; a footer pull drags the same
		// distance upward. Both take 20 ms.
		drag(view, 100, header ? 100 : 400, 100, header ? 400 : 100, 20);
		waitFor(() -> bar.getVisibility() == View.GONE);
	}

	static int count(String query) {
		int n = 0;
		// Matches substrings across every logged request, so a query also counts requests that
		// carry it among other parameters.
		for (String r : BackendServer.requests())
			if (r.contains(query))
				n++;
		return n;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listPagesAndOpensScreens() throws Exception {
		final MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		final HomeActivity home = (HomeActivity) currentTab(main);
		final ListView list = (ListView) home.findViewById(R.id.listView1);
		// Page 1 gives 11 rows, and its first app, checked here by title, sits at position 1.
		waitFor(() -> list.getCount() == 11);
		assertEquals("ئۇچار خەت", ((App) list.getAdapter().getItem(1)).getTitle());
		assertNotNull(findByText(list, shown("ئۇچار خەت")));

		// footer: the next page of the same list follows page 1, up to its last app, no repeat
		ViewGroup pullView = (ViewGroup) home.findViewById(R.id.listview_pull_refresh_view);
		int before = count("ac=80003&page=1&pagestart=2&pagenum=10");
		// Selecting the last row brings the footer within reach of the pull.
		list.setSelection(10);
		pull(pullView, false);
		assertEquals(before + 1, count("ac=80003&page=1&pagestart=2&pagenum=10"));
		assertEquals("ئۇچار خەت", ((App) list.getAdapter().getItem(1)).getTitle());
		waitFor(() -> list.getCount() == 13);
		// After the footer pull there are 13 rows: page 1's apps, then the next page's, with no id
		// appearing twice.
		assertEquals("1 3 6 8 10 12 2 4 5 7 9 11", SoftTabsTest.ids(list, 1));

		// header: page 1 again, in place of the rows
		before = count("ac=80001&pagestart=1&pagenum=10");
		list.setSelection(0);
		// The header pull sends ac=80001 once more, and the rows drop back to 11, replacing the
		// appended page.
		pull(pullView, true);
		assertEquals(before + 1, count("ac=80001&pagestart=1&pagenum=10"));
		assertEquals(11, list.getCount());

		// a row opens its detail page
		list.performItemClick(null, 3, 3);
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("appid"));

		// hot and recommend open the whole list by class
		home.findViewById(R.id.hot).performClick();
		Intent hot = next();
		assertEquals(AppListActivity.class.getName(), hot.getComponent().getClassName());
		assertEquals("1", hot.getStringExtra("page"));
		assertEquals("0", hot.getStringExtra("categoryId"));
		assertEquals("1", hot.getStringExtra("classID"));
		assertEquals(home.getString(R.string.hot_app), hot.getStringExtra("category"));
		home.findViewById(R.id.rec).performClick();
		Intent rec = next();
		assertEquals("2", rec.getStringExtra("classID"));
		assertEquals(home.getString(R.string.recommed_app), rec.getStringExtra("category"));

		// adverts (app 6, app 10, a page), the strip's positions folded onto them
		SlideOnePageGallery gallery = (SlideOnePageGallery) home.findViewById(R.id.slideGalleryLayout);
		// With three adverts, position 5 folds to 5 % 3 = 2, the page, which opens
		// WebViewActivity; position 0 is app 6.
		gallery.performItemClick(null, 5, 5);
		Intent web = next();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/files/news.html"));
		assertEquals("جۇلا خەۋەرلىرى", web.getStringExtra("name"));
		gallery.performItemClick(null, 0, 0);
		Intent advert = next();
		assertEquals(DetailActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals("6", advert.getStringExtra("appid"));

		// a fling moves the strip by one item
		int at = gallery.getSelectedItemPosition();
		// Dragging 150 px to the left advances the selection by one, and the 450 ms afterwards
		// lets the fling run out. The reverse drag brings it back.
		drag(gallery, 250, 50, 100, 50, 450);
		assertEquals(at + 1, gallery.getSelectedItemPosition());
		drag(gallery, 100, 50, 250, 50, 450);
		assertEquals(at, gallery.getSelectedItemPosition());
	}

	@Test
	public void failedAndRefusedPullsEndAndAskForTheSamePageAgain() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.listView1);
		waitFor(() -> list.getCount() == 11);
		ViewGroup pullView = (ViewGroup) home.findViewById(R.id.listview_pull_refresh_view);
		// a refused answer (result not "0000") ends a pull as a failure does
		BackendServer.setAnswer("{\"result\":\"0001\"}");
		pull(pullView, true);
		list.setSelection(10);
		pull(pullView, false);
		BackendServer.setAnswer(null);
		BackendServer.setFailing(true);
		pull(pullView, false);
		assertEquals(11, list.getCount());

		BackendServer.setFailing(false);
		int before = count("ac=80003&page=1&pagestart=2&pagenum=10");
		// After the failures the footer asks for the same page as before, exactly once, and the
		// rows grow to 13.
		pull(pullView, false);
		assertEquals(before + 1, count("ac=80003&page=1&pagestart=2&pagenum=10"));
		waitFor(() -> list.getCount() == 13);
	}

	@Test
	public void bannerTakesNewAdvertsAndStopsWithItsScreen() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		final ListView list = (ListView) controller.get().findViewById(R.id.listView1);
		waitFor(() -> list.getCount() == 11);
		MyGallery banner = (MyGallery) controller.get().findViewById(R.id.mGallery);
		// The banner's handler is read by reflection from field mHandler; message 1 is pending
		// there while the timer runs.
		Handler timer = ReflectionHelpers.getField(banner, "mHandler");
		assertTrue(timer.hasMessages(1));
		banner.setData(Arrays.asList(new App(), new App()));
		// setData with two apps leaves two children in the qidian group and keeps the timer
		// pending.
		assertEquals(2, ((ViewGroup) banner.findViewById(R.id.qidian)).getChildCount());
		assertTrue(timer.hasMessages(1));

		// Taking the screen through pause, stop and destroy must remove the pending message, so
		// the timer does not outlive the screen.
		controller.pause().stop().destroy();
		assertFalse(timer.hasMessages(1));
	}

	@Test
	public void failedLoadShowsRetryWhichLoads() throws Exception {
		BackendServer.setFailing(true);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final View fail = home.findViewById(R.id.wait_fail);
		// A failed first load shows the fail view and hides the pull-to-refresh list. The retry
		// button then loads the list, swaps the two views back and leaves the wait view gone.
		waitFor(() -> fail.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.listview_pull_refresh_view).getVisibility());

		BackendServer.setFailing(false);
		home.findViewById(R.id.button_wait_fail).performClick();
		final ListView list = (ListView) home.findViewById(R.id.listView1);
		waitFor(() -> list.getCount() == 11);
		assertEquals(View.VISIBLE, home.findViewById(R.id.listview_pull_refresh_view).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.wait).getVisibility());
	}
}
