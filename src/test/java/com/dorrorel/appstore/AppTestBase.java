package com.dorrorel.appstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.dorrorel.View.AlmasTextView;
import com.dorrorel.appstore.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric as Android would: MainActivity's real TabHost and
 * LocalActivityManager start the tabs' activities, and the API is the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class,
		AppTestBase.RealTabActivity.class, AppTestBase.NoSdkSandbox.class, AppTestBase.RealParent.class})
public abstract class AppTestBase {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/** The parent that the tab host's LocalActivityManager really set. */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity activity;

		@Implementation
		protected Activity getParent() {
			// Reads the field directly, so getParent returns the tab host activity that
			// LocalActivityManager set when it started the child.
			return ReflectionHelpers.getField(activity, "mParent");
		}
	}

	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			// Answers false for every intent, so starting an activity never takes the SDK sandbox
			// path.
			return false;
		}
	}

	@Before
	public void startBackend() {
		backend.BackendServer.start();
		// The failing flag and the canned answer are static and outlive a test, so each test
		// starts with a backend that answers normally.
		backend.BackendServer.setFailing(false);
		backend.BackendServer.setAnswer(null);
	}

	/** Runs the main looper until the condition holds; background work is waited for. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows 15 seconds; after that the assertion fails with a message instead of looping
		// forever.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs posted main-thread work, such as results handed back from background
			// threads, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			// Sleeps 20 ms between checks so background threads get time to finish.
			Thread.sleep(20);
		}
	}

	/** MainActivity set up with its real tabs. */
	public static MainActivity startMain(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	public static Activity currentTab(MainActivity main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** The text an AlmasTextView holds once given this text (it keeps it shaped). */
	public static String shown(String text) {
		// A throwaway AlmasTextView converts the text the same way the screens' views do, so
		// expected strings match what those views hold.
		AlmasTextView view = new AlmasTextView(RuntimeEnvironment.getApplication());
		view.setText(text);
		return view.getText().toString();
	}

	/** The child of the list (a row or cell) that shows the title. */
	public static View row(ViewGroup list, String title) {
		View row = findByText(list, shown(title));
		// Climbs from the matched text view up to the list's direct child. The title must be
		// present; otherwise findByText returns null and getParent throws.
		while (row.getParent() != list)
			row = (View) row.getParent();
		return row;
	}

	/** The first view in the tree, depth first, whose text contains the given text. */
	public static View findByText(View root, String text) {
		// Matches by contains, so a longer text that includes the search text also matches. The
		// first match in depth-first order wins.
		if (root instanceof android.widget.TextView
				&& String.valueOf(((android.widget.TextView) root).getText()).contains(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findByText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
