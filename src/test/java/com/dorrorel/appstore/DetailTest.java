package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrorel.appstore.activity.DetailActivity;
import com.dorrorel.appstore.fragment.DetailCommetFragment;
import com.dorrorel.appstore.fragment.DetailRelativeFragment;
import com.dorrorel.appstore.fragment.DetailsFragment;
import com.dorrorel.appstore.item.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** DetailActivity: an app's page from ac=80004, its tabs, related apps and the download button. */
public class DetailTest extends AppTestBase {

	static DetailActivity open(String appid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("appid", appid).putExtra("appName", "?");
		final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		// Returns only once the content area is visible, which the tests treat as the detail
		// answer having been shown.
		waitFor(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		return detail;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void swipe(ViewPager pager, View over, float dx) {
		// p and v receive the window positions of the pager and of the target view.
		int[] p = new int[2], v = new int[2];
		pager.getLocationInWindow(p);
		over.getLocationInWindow(v);
		// Starts 100 px right of and 10 px below the target's corner, converted to pager
		// coordinates, and drags dx horizontally. For example, a target at pager x 0 with dx 150
		// drags from x 100 to x 250.
		HomeTest.drag(pager, v[0] - p[0] + 100, v[1] - p[1] + 10, v[0] - p[0] + 100 + dx, v[1] - p[1] + 10, 20);
	}

	@Test
	public void showsTheAppItsTabsRelatedAppAndBack() throws Exception {
		final DetailActivity detail = open("6");
		// A positive count shows the screen asked for app 6 with ac=80004.
		assertTrue(HomeTest.count("ac=80004&appid=6") > 0);
		assertEquals(shown("شاھمات"), text(detail.getWindow().getDecorView(), R.id.tv_atm_name));
		assertEquals(shown(detail.getString(R.string.app_detail_downcount, "7600")),
				text(detail.getWindow().getDecorView(), R.id.tx_atm_install));
		// The rating view must have been given the img_star_5 drawable for this app.
		assertEquals(R.drawable.img_star_5,
				shadowOf(((ImageView) detail.findViewById(R.id.iv_atm_rating)).getDrawable()).getCreatedFromResId());
		assertEquals(shown(detail.getString(R.string.download)), text(detail.getWindow().getDecorView(), R.id.tv_progressbar));

		// details tab
		final ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_detail_main);
		// The pager opens on page 2, which holds the details.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(shown(detail.getString(R.string.detail_category, "تەپەككۇر")), text(pager, R.id.app_category));
		assertEquals(shown(detail.getString(R.string.detail_language, "ئۇيغۇرچە")), text(pager, R.id.app_language));
		assertEquals(shown(detail.getString(R.string.detail_version, "3.0")), text(pager, R.id.app_version));
		// Builds the expected date from the catalog's millisecond value with the yyyy/MM/dd
		// pattern, in the test's default time zone.
		String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(1438387200000L));
		assertEquals(shown(detail.getString(R.string.detail_datatime, date)), text(pager, R.id.app_datatime));
		assertEquals(shown("ئىككى كىشىلىك كلاسسىك شاھمات ئويۇنى"), text(pager, R.id.app_des));
		AdapterView<?> shots = (AdapterView<?>) pager.findViewById(R.id.gallery);
		assertEquals(2, shots.getCount());

		// a sideways drag on the screenshots is the gallery's, elsewhere it turns the page
		swipe(pager, shots, 150);
		// A 150 px drag that starts on the screenshots stays with the gallery, so the page does
		// not change.
		assertEquals(2, pager.getCurrentItem());
		swipe(pager, pager.findViewById(R.id.app_category), 150);
		// The same drag starting over the category text moves the pager from page 2 to page 1.
		assertEquals(1, pager.getCurrentItem());

		// related apps (same category): a tap loads that app into this screen
		AdapterView<?> related = (AdapterView<?>) pager.findViewById(R.id.relative_gridview);
		// App 6's category holds one other app.
		assertEquals(1, related.getCount());
		// Tapping the related app requests app 7 and redraws this same activity with its name and
		// version.
		related.performItemClick(null, 0, 0);
		waitFor(() -> HomeTest.count("ac=80004&appid=7") > 0
				&& text(detail.getWindow().getDecorView(), R.id.tv_atm_name).equals(shown("سان تېپىش")));
		assertEquals(shown("سان تېپىش"), text(detail.getWindow().getDecorView(), R.id.atv_detaild_title));
		assertEquals(shown(detail.getString(R.string.detail_version, "1.3")), text(pager, R.id.app_version));
		// the grid now holds app 7's related apps, and the cell opens the app it names
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The cell is looked up after an idle, so the grid has laid out its new cells.
		View cell = row((ViewGroup) related, "شاھمات");
		// Counts earlier requests for app 6, so the wait demands a new one.
		final int asked = HomeTest.count("ac=80004&appid=6");
		// Passes the cell's child index as the position.
		related.performItemClick(cell, related.indexOfChild(cell), 0);
		waitFor(() -> HomeTest.count("ac=80004&appid=6") > asked
				&& text(detail.getWindow().getDecorView(), R.id.tv_atm_name).equals(shown("شاھمات")));

		View back = findByText(detail.getWindow().getDecorView(), shown(detail.getString(R.string.backup)));
		((View) back.getParent()).performClick();
		assertTrue(detail.isFinishing());
	}

	/** The fragment shown alone in a screen, its view made before any data. */
	static <T extends Fragment> T host(T fragment) {
		// Each call starts a new, empty FragmentActivity to host only this fragment.
		FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit immediately, so getView() is non-null when host returns.
		screen.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	@Test
	public void fragmentsAreRemadeAndTakeDataAfterTheirViews() {
		// as the fragment manager makes the tabs again after a rotation
		Fragment related = Fragment.instantiate(RuntimeEnvironment.getApplication(),
				DetailRelativeFragment.class.getName(), null);
		// Instantiated by class name with no arguments, the related-apps fragment must still build
		// its grid.
		assertNotNull(host(related).getView().findViewById(R.id.relative_gridview));

		DetailsFragment details = host(new DetailsFragment());
		App app = new App();
		app.setCategory("قورال");
		// setData after the view exists fills the category line; the second argument is null here.
		details.setData(app, null);
		assertEquals(shown(details.getString(R.string.detail_category, "قورال")), text(details.getView(), R.id.app_category));

		DetailCommetFragment comments = host(new DetailCommetFragment(null));
		// Even when built with a null argument, the comments fragment's grid gets an adapter.
		assertNotNull(((GridView) comments.getView().findViewById(R.id.gridview)).getAdapter());
	}

	static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Registers the package with the given versionCode in Robolectric's shadow package
		// manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void buttonReadsOpenForSameVersionAndUpdateForOlder() throws Exception {
		install("com.sample.numbers", 4);
		install("com.sample.racing", 20);
		// the app reads the installed apps when it starts
		RuntimeEnvironment.getApplication().onCreate();
		// The first label is for an installed version that matches the catalog, the second for an
		// older one. Each open call builds its own DetailActivity.
		assertEquals(shown("ئەپنى قوزغىتىش"), text(open("7").getWindow().getDecorView(), R.id.tv_progressbar));
		assertEquals(shown("يېڭلاش"), text(open("8").getWindow().getDecorView(), R.id.tv_progressbar));
	}
}
