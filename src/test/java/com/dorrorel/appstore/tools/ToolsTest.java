/*
 * Pins the shared helpers of the tools package to worked values. Global maps a rating to a star
 * drawable and Unix seconds to a yyyy/MM/dd date. AppUtils and LocalAppManagerAdapter format byte
 * counts by two different rules. AppUtils looks up installed non-system packages only after
 * initAppList has filled its list. GetUrl percent-encodes search keywords and comments as UTF-8.
 */
package com.dorrorel.appstore.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorrorel.appstore.R;
import com.dorrorel.appstore.adapter.LocalAppManagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/** The rules in the tools package the screens rest on: stars, dates, sizes, installed apps, URLs. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void starImageFollowsWholeRatingSteps() {
		// stars[i] is the expected star count for ratings[i]: the whole part of the rating held to
		// 1..5, so 1.99 gives 1 and 9 gives 5. NaN lands on 5, while text that is not a number and
		// null land on 3.
		String[] ratings = { "-1", "1.99", "2", "2.99", "3", "3.7", "4", "4.99", "5", "9", "NaN", "abc", null };
		int[] stars = { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 5, 3, 3 };
		// images is indexed by star count; index 0 is a placeholder, since no rating maps below 1.
		int[] images = { 0, R.drawable.img_star_1, R.drawable.img_star_2, R.drawable.img_star_3,
				R.drawable.img_star_4, R.drawable.img_star_5 };
		for (int i = 0; i < ratings.length; i++)
			assertEquals("rating " + ratings[i], images[stars[i]], Global.getStarImg(ratings[i]));
	}

	@Test
	public void dateStringReadsUnixSeconds() {
		TimeZone old = TimeZone.getDefault();
		// The date is formatted in the default time zone, so pinning it to UTC fixes the expected
		// days; the finally block puts the earlier zone back for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// 86400 seconds is exactly one day after the epoch.
			assertEquals("1970/01/02", Global.getDataString("86400"));
			// 1400000000 s is day 16203 after the epoch: 2014-01-01 is day 16071, plus 132 days.
			assertEquals("2014/05/13", Global.getDataString("1400000000"));
			// This value is midnight UTC at the start of 2015, so any offset from UTC would move
			// it back into 2014.
			assertEquals("2015/01/01", Global.getDataString("1420070400"));
			// Input that is not a number comes back unchanged, and null stays null.
			assertEquals("soon", Global.getDataString("soon"));
			assertNull(Global.getDataString(null));
		} finally {
			TimeZone.setDefault(old);
		}
	}

	@Test
	public void fileSizesUseBinaryUnits() {
		// FormetFileSize divides by 1024 per unit and always prints two decimals: 1536 / 1024 =
		// 1.5 gives 1.50KB, and 5242880 / 1024 / 1024 = 5 gives 5.00MB.
		assertEquals("0.00B", AppUtils.FormetFileSize("0"));
		assertEquals("1023.00B", AppUtils.FormetFileSize("1023"));
		assertEquals("1.00KB", AppUtils.FormetFileSize("1024"));
		assertEquals("1.50KB", AppUtils.FormetFileSize("1536"));
		assertEquals("5.00MB", AppUtils.FormetFileSize("5242880"));
		// 3221225472 is above the int range, yet it formats, so the input is not read as an int.
		assertEquals("3.00GB", AppUtils.FormetFileSize("3221225472"));
		// A negative size is not rejected; it stays in bytes with its sign.
		assertEquals("-5.00B", AppUtils.FormetFileSize("-5"));
		// A fraction or null is not parsed and falls back to 0MB, with no decimals.
		assertEquals("0MB", AppUtils.FormetFileSize("1.5"));
		assertEquals("0MB", AppUtils.FormetFileSize(null));

		// The APK and local app managers share one rule, with a space and whole bytes.
		LocalAppManagerAdapter adapter = new LocalAppManagerAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<AppInfo>());
		// Unlike FormetFileSize, a size under 1024 prints as whole bytes without decimals, and a
		// space comes before each unit.
		assertEquals("512 B", adapter.formatSize("512"));
		assertEquals("1.50 KB", adapter.formatSize("1536"));
		assertEquals("5.00 MB", adapter.formatSize("5242880"));
		assertEquals("3.00 GB", adapter.formatSize("3221225472"));
		assertEquals("0 MB", adapter.formatSize("big"));
		assertEquals("0 MB", adapter.formatSize(null));
	}

	@Test
	public void installedAppsAreFoundByPackageName() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The first package has mixed case and no flags. The second is flagged as a system app, so
		// the lookup must skip it.
		install(ctx, "com.Sample.Chat", 12, "2.1.0", 0);
		install(ctx, "com.sample.settings", 3, "1.0", ApplicationInfo.FLAG_SYSTEM);
		AppUtils apps = new AppUtils();
		// Before initAppList fills the list, every lookup gives null.
		assertNull(apps.isExist("com.sample.chat"));
		assertTrue(apps.initAppList(ctx));

		// The name is trimmed and compared without regard to case, so this finds com.Sample.Chat.
		HashMap<Integer, String> found = apps.isExist(" COM.sample.chat ");
		// The map is keyed by AppUtils constants; the name is the label that install built from
		// the package name.
		assertEquals("Chat com.Sample.Chat", found.get(AppUtils.APP_NAME));
		assertEquals("12", found.get(AppUtils.APP_VERSIONCODE));
		assertEquals("2.1.0", found.get(AppUtils.APP_VERSIONNAME));
		// System apps and the store itself are left out.
		assertNull(apps.isExist("com.sample.settings"));
		assertNull(apps.isExist(ctx.getPackageName()));
		assertNull(apps.isExist("com.sample.chess"));
		assertNull(apps.isExist(""));
		assertNull(apps.isExist(null));
		// Downloading is never refused, installed or not.
		assertTrue(apps.DownloadApp("com.sample.chat", 12));
		assertTrue(apps.DownloadApp("com.sample.chat", 13));
		assertTrue(apps.DownloadApp("com.sample.chess", 9));
	}

	@Test
	public void commandRunsToItsEnd() throws Exception {
		// createTempFile gives a fresh path. Deleting the file first means the later delete
		// succeeds only if the command created it again.
		File done = File.createTempFile("command", ".done");
		done.delete();
		// The sleep makes the check fail unless execCommand waits for the process to finish before
		// it returns.
		AppUtils.execCommand("sh", "-c", "sleep 0.3; touch " + done.getPath());
		assertTrue(done.delete());
	}

	/**
	 * Registers a package with Robolectric's shadow package manager. Its label is built from the
	 * package name so a lookup can be checked against it.
	 */
	private static void install(Context ctx, String pkg, int code, String name, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = code;
		info.versionName = name;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = "Chat " + pkg;
		shadowOf(ctx.getPackageManager()).installPackage(info);
	}

	@Test
	public void keywordAndCommentAreUtf8Encoded() {
		// ئەپ is U+0626 U+06D5 U+067E: D8 A6, DB 95, D9 BE in UTF-8.
		String search = GetUrl.GetSearchUrl(20, 10, "ئەپ & a+b=c");
		// Only the part from ac= on is compared, so the API base in front does not matter. Spaces
		// become +, and &, + and = are escaped so the keyword cannot split the query.
		assertEquals("ac=80007&pagestart=20&pagenum=10&keyword=%D8%A6%DB%95%D9%BE+%26+a%2Bb%3Dc",
				search.substring(search.indexOf("ac=")));
		String comment = GetUrl.GetCommentUrl("ياخشى 100% ?&", 7, 5, 1, 42);
		// The percent sign and question mark are escaped too. The number arguments appear in the
		// order userid, rate, action, appid.
		assertEquals("ac=80008&comment=%D9%8A%D8%A7%D8%AE%D8%B4%D9%89+100%25+%3F%26&userid=7&rate=5&action=1&appid=42",
				comment.substring(comment.indexOf("ac=")));
	}
}
