/*
 * Robolectric tests of SizedImageLoader against a local GameServer that records each requested
 * path. The loader shows the loading bitmap at once and swaps in the fetched image later, so
 * waitFor runs the main looper until the view holds a plain BitmapDrawable. One test checks the
 * disk cache; the other checks that a view rebound to a new url keeps the loading bitmap instead
 * of getting the first url's image.
 */
package com.solmelia.ol.queen.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.solmelia.ol.queen.util.QueenUtils;

import gameserver.GameServer;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap loading = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
	private GameServer server;
	private SizedImageLoader loader;

	@Before
	public void start() throws Exception {
		server = new GameServer().start();
		loader = new SizedImageLoader(context, 0);
		loader.setLoadingBitmap(loading);
	}

	@After
	public void stop() {
		server.stop();
	}

	private static boolean shown(ImageView view) {
		// The class is compared exactly, so a subclass of BitmapDrawable does not count as the
		// final image.
		return view.getDrawable().getClass() == BitmapDrawable.class;
	}

	private static void waitFor(ImageView view) throws InterruptedException {
		// At most 200 rounds of 20 ms, about four seconds; idling the main looper runs the results
		// posted to the UI thread.
		for (int i = 0; i < 200 && !shown(view); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(shown(view));
	}

	@Test
	public void anImageIsDownloadedOnceThenReadFromTheCache() throws Exception {
		String url = server.url() + "/images/one.png";
		ImageView first = new ImageView(context);
		loader.loadImage(url, first, 0, 0, 0, 45, 45);
		assertSame("the loading bitmap shows meanwhile", loading, ((BitmapDrawable) first.getDrawable()).getBitmap());
		waitFor(first);
		assertTrue(new File(QueenUtils.getImageDir(), FileNames.fromUrl(url)).exists());

		ImageView second = new ImageView(context);
		loader.loadImage(url, second, 0, 0, 0, 45, 45);
		waitFor(second);
		// The second load must come from the cached file, so the server saw the path only once.
		assertEquals(1, Collections.frequency(server.requests, "/images/one.png"));
	}

	@Test
	public void aViewReboundToAnotherUrlDoesNotGetTheOldImage() throws Exception {
		ImageView view = new ImageView(context);
		loader.loadImage(server.url() + "/images/old.png", view, 0, 0, 0, 45, 45);
		// The old request must reach the server before the view is rebound, so its reply is in
		// flight when the url changes.
		for (int i = 0; i < 100 && !server.requests.contains("/images/old.png"); i++) {
			Thread.sleep(20);
		}
		assertTrue(server.requests.contains("/images/old.png"));
		loader.loadImage("http://127.0.0.1:9/unreachable.png", view, 0, 0, 0, 45, 45);
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertSame(loading, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
