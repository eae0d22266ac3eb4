package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.appstore.activity.AppListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** AppListActivity: a category's apps from ac=80003, retry, the empty result and going back. */
public class AppListTest extends AppTestBase {

	/**
	 * Starts the screen with the extras it reads: page, categoryId, category (the title on the top
	 * bar) and classID, which is always "0" here.
	 */
	static AppListActivity open(String page, String categoryId, String category) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class);
		intent.putExtra("page", page);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("classID", "0");
		intent.putExtra("category", category);
		return Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
	}

	/** The word an AlmasButton shows. */
	static String label(View button) {
		return ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
	}

	@Test
	public void categoryAppsAndBackButton() throws Exception {
		final AppListActivity list = open("3", "4", "مۇسابىقە");
		final ListView rows = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> rows.getCount() == 2);
		// The extras appear in the request: page 3, category 4 and class 0, asking for the first
		// page of ten.
		assertTrue(HomeTest.count("ac=80003&page=3&pagestart=1&pagenum=10&category=4&class=0") > 0);
		assertEquals("ماشىنا بەيگىسى", SoftTabsTest.title(rows, 0));
		assertEquals("ۋېلىسىپىت", SoftTabsTest.title(rows, 1));
		assertEquals(shown("مۇسابىقە"),
				((TextView) list.findViewById(R.id.layout_top_back_text)).getText().toString());

		// Clicks position 1 with a null view. The detail intent started next carries that row's
		// appid, 9.
		rows.performItemClick(null, 1, 1);
		assertEquals("9", HomeTest.next().getStringExtra("appid"));

		View back = findByText(list.getWindow().getDecorView(), shown(list.getString(R.string.backup)));
		((View) back.getParent()).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void failedAndRefusedPullsEndAndAskForTheSamePageAgain() throws Exception {
		// Category 0 fills a first page of 10 and has 9 more apps, which the second page adds.
		final AppListActivity list = open("1", "0", "?");
		final ListView rows = (ListView) list.findViewById(R.id.mListView);
		waitFor(() -> rows.getCount() == 10);
		ViewGroup pull = (ViewGroup) list.findViewById(R.id.mPullToRefreshView);
		// a refused answer (result not "0000") ends a pull as a failure does
		BackendServer.setAnswer("{\"result\":\"0001\"}");
		// A pull answered with result 0001 and one that fails outright both end without changing
		// the 10 rows.
		HomeTest.pull(pull, true);
		rows.setSelection(9);
		HomeTest.pull(pull, false);
		BackendServer.setAnswer(null);
		BackendServer.setFailing(true);
		HomeTest.pull(pull, false);
		assertEquals(10, rows.getCount());

		BackendServer.setFailing(false);
		// Counts requests for pagestart=2 before this pull. Exactly one more is expected
		// afterwards, which shows the failed pulls did not advance the page.
		int before = HomeTest.count("pagestart=2&pagenum=10&category=0");
		HomeTest.pull(pull, false);
		assertEquals(before + 1, HomeTest.count("pagestart=2&pagenum=10&category=0"));
		// The second page adds 9 rows: 10 + 9 = 19.
		waitFor(() -> rows.getCount() == 19);
	}

	@Test
	public void failureRetriesThenEmptyResultTurnsRetryIntoBack() throws Exception {
		// Failing from the start makes the very first load fail, which shows the failure text and
		// a retry button.
		BackendServer.setFailing(true);
		// category 9 holds no apps in the sample catalog
		final AppListActivity list = open("2", "9", "?");
		final View fail = list.findViewById(R.id.waitFail);
		waitFor(() -> fail.getVisibility() == View.VISIBLE);
		final TextView failText = (TextView) list.findViewById(R.id.waitFailTxt);
		assertEquals(shown(list.getString(R.string.load_failed)), failText.getText().toString());
		View button = list.findViewById(R.id.waitFailButton);
		assertEquals(shown(list.getString(R.string.retry)), label(button));

		BackendServer.setFailing(false);
		button.performClick();
		waitFor(() -> failText.getText().toString().equals(shown(list.getString(R.string.loadzerofromnet))));
		assertEquals(shown(list.getString(R.string.backup)), label(button));
		// The list area stays hidden while the empty message shows.
		assertEquals(View.GONE, list.findViewById(R.id.mPullToRefreshView).getVisibility());
		assertFalse(list.isFinishing());
		// Clicking the button now finishes the screen instead of retrying.
		button.performClick();
		assertTrue(list.isFinishing());
	}
}
