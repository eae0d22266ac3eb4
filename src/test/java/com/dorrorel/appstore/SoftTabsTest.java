/*
 * Opens the software, game and Uyghur tabs of one MainActivity in turn and checks their pager
 * pages, which are filled from ac=80002 requests that carry the tab's type. open() checks the
 * radio button, confirms the tab's type extra, waits until the pager is shown and asserts that the
 * request was sent. ids() and title() read App rows from a list's adapter, and HomeTest's helpers
 * drive pulls, count requests and read started activities.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorrorel.appstore.activity.AppListActivity;
import com.dorrorel.appstore.activity.MainActivity;
import com.dorrorel.appstore.activity.SoftActivity;
import com.dorrorel.appstore.item.App;
import com.dorrorel.appstore.item.Category;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The software, games and Uyghur tabs: their three pages from ac=80002, a category, paging. */
public class SoftTabsTest extends AppTestBase {

	/** The tab behind the radio button, once its pages have come. */
	static SoftActivity open(MainActivity main, int radio, int type) throws Exception {
		((RadioButton) main.findViewById(radio)).setChecked(true);
		final SoftActivity soft = (SoftActivity) currentTab(main);
		// The tab's intent carries its type as an int extra: 2 for software, 3 for games and 4 for
		// Uyghur.
		assertEquals(type, soft.getIntent().getIntExtra("type", 0));
		// The pager stays hidden until the pages arrive, so waiting for it puts every later read
		// after loading.
		waitFor(() -> soft.findViewById(R.id.vPager).getVisibility() == View.VISIBLE);
		assertTrue(HomeTest.count("ac=80002&page=" + type) > 0);
		return soft;
	}

	static String title(AdapterView<?> list, int position) {
		return ((App) list.getAdapter().getItem(position)).getTitle();
	}

	/** The appids of the list's rows from position first on. */
	static String ids(AdapterView<?> list, int first) {
		// Joins the appids from position first to the end with single spaces, for example "1 2 3".
		StringBuilder ids = new StringBuilder();
		for (int i = first; i < list.getCount(); i++)
			ids.append(i > first ? " " : "").append(((App) list.getAdapter().getItem(i)).getAppid());
		return ids.toString();
	}

	@Test
	public void threeTabsTheirPagesCategoryAndPaging() throws Exception {
		MainActivity main = startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

		// software: popular shown, then category and recommend
		final SoftActivity soft = open(main, R.id.rb_soft, 2);
		ViewPager pager = (ViewPager) soft.findViewById(R.id.vPager);
		// Pager item 3 is the popular page shown first; the category button moves to item 2 and
		// recommend to item 1.
		assertEquals(3, pager.getCurrentItem());
		final ListView popular = (ListView) soft.findViewById(R.id.listview);
		assertEquals("1 2 3 4 5 13 14 15 16 17", ids(popular, 0));

		// the popular list's next page through its pull view continues it without repeats
		final int before = HomeTest.count("ac=80003&page=2&pagestart=2&pagenum=10&category=0&class=0");
		popular.setSelection(9);
		HomeTest.pull((ViewGroup) soft.findViewById(R.id.app_pull_refresh_view), false);
		assertEquals(before + 1, HomeTest.count("ac=80003&page=2&pagestart=2&pagenum=10&category=0&class=0"));
		// Page 2 appended only ids 18 and 19 to the ten rows already shown.
		assertEquals("1 2 3 4 5 13 14 15 16 17 18 19", ids(popular, 0));

		soft.findViewById(R.id.mainradio_category).performClick();
		assertEquals(2, pager.getCurrentItem());
		AdapterView<?> grid = (AdapterView<?>) soft.findViewById(R.id.gridview);
		assertEquals(2, grid.getCount());
		assertEquals("قورال", ((Category) grid.getAdapter().getItem(1)).getName());
		// Tapping category 1 starts AppListActivity with page, categoryId and classID as strings
		// and the category's name.
		grid.performItemClick(null, 1, 1);
		Intent list = HomeTest.next();
		assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", list.getStringExtra("page"));
		assertEquals("2", list.getStringExtra("categoryId"));
		assertEquals("0", list.getStringExtra("classID"));
		assertEquals("قورال", list.getStringExtra("category"));

		soft.findViewById(R.id.mainradio_recommend).performClick();
		assertEquals(1, pager.getCurrentItem());
		ListView recommend = (ListView) soft.findViewById(R.id.list_mlist_content_item);
		// The recommend order 1 3 2 4 5 differs from the popular list, so this is a separate list.
		assertEquals("1 3 2 4 5", ids(recommend, 0));
		assertEquals("ھېسابلىغۇچ", title(recommend, 1));
		// a header pull loads the recommended apps again
		HomeTest.pull((ViewGroup) soft.findViewById(R.id.pull_to_refresh_load), true);
		// After the header pull the list keeps the same five ids in the same order, so the reload
		// replaced the rows rather than appending them.
		assertEquals("1 3 2 4 5", ids(recommend, 0));

		// games
		SoftActivity games = open(main, R.id.rb_game, 3);
		assertEquals("شاھمات", title((ListView) games.findViewById(R.id.listview), 0));
		games.findViewById(R.id.mainradio_category).performClick();
		assertEquals("مۇسابىقە",
				((Category) ((AdapterView<?>) games.findViewById(R.id.gridview)).getItemAtPosition(1)).getName());

		// Uyghur: no category page; recommend stands in its place
		SoftActivity uyghur = open(main, R.id.rb_uyghur, 4);
		assertEquals(View.GONE, uyghur.findViewById(R.id.mainradio_category).getVisibility());
		assertEquals(3, ((ListView) uyghur.findViewById(R.id.listview)).getCount());
		uyghur.findViewById(R.id.mainradio_recommend).performClick();
		// With no category page, recommend sits at pager index 2 instead of 1, and the tab has no
		// gridview at all.
		assertEquals(2, ((ViewPager) uyghur.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals("خەلق چۆچەكلىرى",
				title((ListView) uyghur.findViewById(R.id.list_mlist_content_item), 1));
		assertNull(uyghur.findViewById(R.id.gridview));
	}
}
