/*
 * Robolectric tests of buying and playing outfit 3 on the dress-up screen against a local
 * GameServer. open starts the server, and openScreens lets the main menu fetch the goods list
 * before the dress-up screen opens; buy walks the choose, price and confirm dialogs. Tests cover
 * paying in gold or diamonds, the cart when either is short, download, unzip and list failures
 * that charge nothing, a video file of the wrong size, and a server that comes up late. The video
 * view's completion listener is called by hand to end each clip.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;
import com.solmelia.ol.queen.util.QueenUtils;
import com.solmelia.ol.queen.view.VideoSurfaceView;

import gameserver.GameServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DressUpTest {
	/**
	 * Video names end with a comma and a number, the form isFileSizeMatch compares with a file's
	 * length.
	 */
	private static final String OUTFIT = "fu3+huanzhuang,764844";
	private static final String IDLE = "fu30,306339";
	private GameServer server;
	private MyApp app;
	private VideoSurfaceView video;
	private DressUpActivity screen;

	@After
	public void stop() {
		TestApp.stopServer(server);
	}

	/** The main menu fetches the goods list from the server, then the dress-up screen opens. */
	private void open(GameServer gameServer, int gold, int diamonds) throws Exception {
		server = TestApp.startServer(gameServer);
		openScreens(gold, diamonds);
	}

	/** The main menu's fetch ends (status "0", or "2" when the server is down), then the dress-up screen opens. */
	private void openScreens(int gold, int diamonds) throws Exception {
		app = TestApp.startVideoScreen();
		TestApp.open(MainActivity.class);
		// Status "2" is accepted too, so a test whose server is not running can still open the
		// screen.
		TestApp.waitFor(() -> "0".equals(app.getGoodsStatus()) || "2".equals(app.getGoodsStatus()));
		GoldStore.getWallet().setWidth(gold);
		GoldStore.getWallet().setHeight(diamonds);
		screen = TestApp.open(DressUpActivity.class).get();
		video = app.getVideoView();
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Taps outfit 3, chooses gold or diamonds and confirms. */
	private void buy(boolean withGold) {
		click(R.id.dressUpButton3);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.choose_buy),
				((TextView) choice.findViewById(R.id.dialog_prompt)).getText().toString());
		clickInDialog(withGold ? R.id.dialog_postbtn : R.id.dialog_negabtn);
		// The confirm prompt names the price: 600 in gold or 60 in diamonds.
		assertEquals(screen.getString(R.string.takes) + (withGold ? "600" : "60")
				+ screen.getString(withGold ? R.string.gold_pay : R.string.diamond_pay) + screen.getString(R.string.fu3)
				+ screen.getString(R.string.gave_her),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt)).getText().toString());
		clickInDialog(R.id.dialog_negabtn);
	}

	private void waitForToast(String text) throws Exception {
		TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void endVideo() {
		shadowOf(video).getOnCompletionListener().onCompletion(null);
	}

	private void touch(float xRatio, float yRatio) {
		long now = SystemClock.uptimeMillis();
		// Touch points are fractions of the video view's size, so they only land in a zone once
		// the view has a width.
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, video.getWidth() * xRatio,
				video.getHeight() * yRatio, 0);
		screen.findViewById(R.id.menu_layout).dispatchTouchEvent(event);
	}

	private String outfitFolder() {
		return QueenUtils.getFileDir() + "/nvwang_huanzhuang/3";
	}

	@Test
	public void buyingOutfitThreeDownloadsItAndPlaysItsVideos() throws Exception {
		open(new GameServer(), 700, 0);
		buy(true);
		TestApp.waitFor(() -> OUTFIT.equals(video.videoName));
		// 700 gold minus the 600 price leaves 100, and a reload shows it was saved.
		assertEquals(100, GoldStore.getWallet().getWidth());
		GoldStore.loadGold(app);
		assertEquals("saved", 100, GoldStore.getWallet().getWidth());
		assertEquals(outfitFolder() + "/" + OUTFIT, shadowOf(video).getVideoPath());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.gameLayout).getVisibility());

		endVideo();
		assertEquals(IDLE, video.videoName);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.catwalkButton).getVisibility());
		assertTrue(video.getWidth() > 0);
		// A touch near the top middle and one near the bottom middle each start their own clip; a
		// touch at the left edge starts none.
		touch(0.5f, 0.1f);
		assertEquals("fu3+tou,302912", video.videoName);
		endVideo();
		assertEquals(IDLE, video.videoName);
		touch(0.5f, 0.8f);
		assertEquals("fu3+jiao,350400", video.videoName);
		endVideo();
		touch(0.1f, 0.5f);
		assertEquals("a touch outside the zones plays nothing", IDLE, video.videoName);

		click(R.id.catwalkButton);
		assertEquals("fu3+zouxiu,877597", video.videoName);
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.catwalkButton).getVisibility());
		endVideo();
		assertEquals("fu3+xiu0,254203", video.videoName);

		// The first back returns from the catwalk to the idle clip; the second leaves the outfit
		// for fu0.mp4.
		click(R.id.backButton);
		assertEquals(IDLE, video.videoName);
		click(R.id.backButton);
		assertEquals("fu0.mp4", video.videoName);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.gameLayout).getVisibility());

		Dialog before = ShadowDialog.getLatestDialog();
		click(R.id.dressUpButton3);
		// A bought outfit plays straight away, with no new dialog and no further charge.
		assertEquals("bought once, it plays at once", before, ShadowDialog.getLatestDialog());
		assertEquals(OUTFIT, video.videoName);
		assertEquals(100, GoldStore.getWallet().getWidth());

		click(R.id.backButton);
		click(R.id.backButton);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void diamondsBuyItAndTooLittleOfEitherOpensTheCart() throws Exception {
		// Each amount is one short of its price: 599 against 600 gold and 59 against 60 diamonds.
		open(new GameServer(), 599, 59);
		buy(true);
		waitForToast(screen.getString(R.string.gold_inadequate2) + 600 + screen.getString(R.string.recharge));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iap_6Button) != null);
		buy(false);
		waitForToast(screen.getString(R.string.diamond_inadequate2) + 60 + screen.getString(R.string.recharge));
		assertEquals(599, GoldStore.getWallet().getWidth());
		assertEquals(59, GoldStore.getWallet().getHeight());

		GoldStore.getWallet().setHeight(70);
		buy(false);
		TestApp.waitFor(() -> OUTFIT.equals(video.videoName));
		// 70 diamonds minus 60 leaves 10, with the gold untouched.
		assertEquals(10, GoldStore.getWallet().getHeight());
		assertEquals(599, GoldStore.getWallet().getWidth());
	}

	@Test
	public void aFailedDownloadOrAPackageThatDoesNotUnzipChargesNothing() throws Exception {
		open(new GameServer(), 700, 0);
		// Without package 73 the download fails; bytes that are no zip then fail the unzip, and
		// neither attempt charges gold or leaves a certificate.
		server.packages.remove(73);
		buy(true);
		waitForToast(screen.getString(R.string.download_abnormalities));

		server.packages.put(73, "not a zip".getBytes(StandardCharsets.UTF_8));
		buy(true);
		waitForToast(screen.getString(R.string.extracting_abnormal));
		assertEquals(700, GoldStore.getWallet().getWidth());
		assertEquals(null, QueenUtils.loadCompetence(outfitFolder()));
	}

	@Test
	public void goodsMissingFromTheListSayNotAcquired() throws Exception {
		// The goods list holds only id 12, so the outfit's goods are missing from it.
		open(new GameServer("{\"goods\":[{\"id\":12,\"name\":\"钻石\",\"price\":6}]}"), 700, 0);
		buy(true);
		waitForToast(screen.getString(R.string.not_acquired_game));
		assertEquals(700, GoldStore.getWallet().getWidth());
	}

	@Test
	public void anOutfitFileOfTheWrongSizeIsDeletedAndTheScreenCloses() throws Exception {
		open(new GameServer(), 700, 0);
		buy(true);
		TestApp.waitFor(() -> OUTFIT.equals(video.videoName));
		RandomAccessFile idle = new RandomAccessFile(outfitFolder() + "/" + IDLE, "rw");
		// The idle clip is cut to 100 bytes, so its length no longer matches its name, and the end
		// of the outfit clip then fails.
		idle.setLength(100);
		idle.close();
		endVideo();
		assertEquals(screen.getString(R.string.video_abnormal), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(outfitFolder()).exists());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aServerDownSinceTheStartThenBackBuysOnTheFirstRetryAndACertificateOfAnotherDeviceDoesNotCount()
			throws Exception {
		// The server is created but not started, so the main menu's fetch cannot reach it and the
		// first purchase fails with game_data_exception.
		server = new GameServer();
		openScreens(700, 0);
		buy(true);
		waitForToast(screen.getString(R.string.game_data_exception));
		// Starting the same server object lets stop in the @After method shut it down.
		TestApp.startServer(server);
		buy(true);
		TestApp.waitFor(() -> OUTFIT.equals(video.videoName));
		endVideo();
		click(R.id.backButton);
		// A new ANDROID_ID changes what buildDeviceKey returns for the same strings; the outfit
		// then asks to be bought again, with gold left at 100.
		Settings.Secure.putString(screen.getContentResolver(), Settings.Secure.ANDROID_ID, "another-device");
		click(R.id.dressUpButton3);
		assertEquals(screen.getString(R.string.choose_buy),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt)).getText().toString());
		assertEquals(100, GoldStore.getWallet().getWidth());
	}
}
