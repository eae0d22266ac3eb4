/*
 * Launches the app the way the platform does: it asks the package manager for the launch intent,
 * builds that activity, moves the main looper on two seconds so the splash hands over to
 * MainActivity, then builds MainActivity from the started intent and waits for the home tab's list
 * to fill. Native graphics mode lets the decor view be drawn into a real bitmap, which is saved as
 * a PNG under target.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorrorel.appstore.activity.HomeActivity;
import com.dorrorel.appstore.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: the Application named in the manifest (Robolectric creates it), then the manifest's
 * launcher activity, the splash's 2 s, the main screen and its home tab loaded from the backend
 * stand-in. Prints the activity shown and writes target/screen.png.
 * Run alone with: mvn test -Dtest=StartAppTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

	@Test
	public void launchesToHomeTabFilledFromBackend() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is read from the manifest's launch intent rather than fixed in the
		// test, so the test follows whatever activity the manifest names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// idleFor runs the main looper's messages that fall due within 2 s, which is when the
		// splash starts MainActivity and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		final MainActivity main = startMain(next);
		// The check waits until the home tab is the current tab and its list holds more than three
		// rows.
		waitFor(() -> currentTab(main) instanceof HomeActivity
				&& ((ListView) currentTab(main).findViewById(R.id.listView1)).getCount() > 3);
		System.out.println("Showing: " + main.getClass().getName() + ", tab "
				+ currentTab(main).getClass().getSimpleName());

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File out = new File("target/screen.png");
		// mkdirs creates the target folder if it is missing; PNG is lossless, so the quality of
		// 100 is ignored.
		out.getParentFile().mkdirs();
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
