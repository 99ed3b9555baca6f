/*
 * Follows the launch chain by hand. The launcher intent opens WelcomeActivity, which starts
 * ViewActivity once the main looper runs for up to two seconds. ViewActivity registers its video
 * surface with MyApp and starts MainActivity, after which the video view holds
 * shouye-kaichang.mp4. Finally the test checks that every declared activity is locked to portrait.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensVideoScreenThenMainMenuAllInPortrait() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solmelia.queen");
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent video = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ViewActivity.class.getName(), video.getComponent().getClassName());
		ViewActivity viewActivity = Robolectric.buildActivity(ViewActivity.class, video).setup().get();
		MyApp app = (MyApp) viewActivity.getApplication();
		// assertSame shows that the application keeps the very view found on the video screen, not
		// another instance.
		assertSame(viewActivity.findViewById(R.id.videoSurfaceView), app.getVideoView());

		Intent menu = shadowOf(viewActivity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout).getVisibility());
		assertEquals("shouye-kaichang.mp4", app.getVideoView().videoName);

		// GET_ACTIVITIES lists every activity in the manifest, so any screen added without
		// portrait orientation fails here.
		for (ActivityInfo screen : main.getPackageManager().getPackageInfo("com.solmelia.queen",
				PackageManager.GET_ACTIVITIES).activities) {
			assertEquals("a turned phone keeps " + screen.name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
					screen.screenOrientation);
		}
	}
}
