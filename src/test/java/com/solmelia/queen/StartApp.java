/*
 * Walks the app's start-up chain screen by screen until an activity starts nothing. It then waits
 * for the goods data loaded in the background and prints it. It asserts nothing; it exists to
 * inspect the screens.
 */
package com.solmelia.queen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.solmelia.ol.queen.model.Order;
import com.solmelia.ol.queen.util.QueenUtils;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the game-server stand-in first, then the launcher activity and
 * each activity it starts in turn, printing each screen and saving its screenshot under
 * target/screens/. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer().start();
		// The property is set before any activity is built, so even the first screen gets this
		// run's server address.
		System.setProperty("queen.server", server.url());
		File screens = new File("target/screens");
		screens.mkdirs();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Each pass builds the activity named by the last started intent and runs it through
		// setup. It then idles the main looper for up to two seconds so that delayed starts fire.
		// The loop ends when a screen starts no further activity.
		for (int step = 1; intent != null; step++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("Screen " + step + ": " + type.getName());
			save(activity, new File(screens, step + "-" + type.getSimpleName() + ".png"));
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// Waits while the goods status is "1", at most 100 × 100 ms = 10 s. It then idles the main
		// looper so that posted results apply before the goods are read.
		for (int i = 0; i < 100 && "1".equals(app.getGoodsStatus()); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Goods list from the game server:");
		for (Order goods : QueenUtils.loadGameData(app)) {
			System.out.println("  goods " + goods.getQuantity());
		}
		server.stop();
	}

	private static void save(Activity activity, File file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A decor view that was not laid out has a width or height of 0, which createBitmap
		// rejects, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A black fill makes any transparent areas show dark in the PNG.
		canvas.drawColor(Color.BLACK);
		decor.draw(canvas);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
