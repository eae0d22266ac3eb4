/*
 * Checks the local app manager screen against packages registered with the shadow package manager.
 * Only apps without FLAG_SYSTEM are listed; a tap confirmed with yes starts the system uninstall
 * for that package; a package-removed broadcast takes its row away. The list is filled
 * asynchronously, so the test waits for the adapter before idling and counting.
 */
package com.dorrorel.appstore;

import static com.dorrorel.appstore.DownloadListTest.answer;
import static com.dorrorel.appstore.DownloadTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorrorel.appstore.activity.ManagerLocalAPPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The local app cleaner: installed non-system apps, uninstall on confirming, removal drops the row. */
public class LocalAppTest extends AppTestBase {

	static void install(String packageName, String label, int flags) {
		// Registers one package. Flags 0 and FLAG_INSTALLED both count as plain user apps here;
		// FLAG_SYSTEM marks the one the screen must skip.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	@Test
	public void listsUninstallsAndDropsRemovedApp() throws Exception {
		install("com.sample.chat", "Chat", 0);
		install("com.sample.chess", "Chess", ApplicationInfo.FLAG_INSTALLED);
		install("com.sample.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);

		ManagerLocalAPPActivity screen = Robolectric.buildActivity(ManagerLocalAPPActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.rel_waitView).getVisibility());
		assertNotNull(findByText(list, "Chat"));
		assertNotNull(findByText(list, "Chess"));
		assertNull(findByText(list, "Settings"));

		// a tap asks, "yes" opens the system's uninstall for that package
		View chat = findByText(list, "Chat");
		// Walks up from the label to the row that is a direct child of the list, so indexOfChild
		// gives the position passed to the click.
		while (chat.getParent() != list)
			chat = (View) chat.getParent();
		list.performItemClick(chat, list.indexOfChild(chat), list.indexOfChild(chat));
		answer("ھەئە");
		Intent uninstall = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		// The uninstall intent names the package as a package: URI.
		assertEquals("package:com.sample.chat", uninstall.getDataString());

		// the system's removal broadcast drops the row
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sample.chat")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getCount());
		assertNull(findByText(list, "Chat"));
		assertTrue(findByText(list, "Chess") != null);
	}
}
