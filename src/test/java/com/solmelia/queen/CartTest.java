/*
 * Robolectric tests of the shopping cart dialog opened from three screens, each put through
 * checkCart. The wallet keeps gold in its width and diamonds in its height, and the cart shows
 * both. checkCart trades a diamond for gold, refuses one SIM operator, then buys diamonds by a pay
 * result set on Utils and by an SMSPurchase whose outcome is printed. reset puts back System.out,
 * the pay result, the paid flag and the server.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.solmelia.ol.queen.util.GoldStore;
import com.unicom.dcLoader.Utils;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream out = System.out;
	private GameServer server;
	private Activity screen;

	@After
	public void reset() {
		System.setOut(out);
		// checkCart's first 46001 purchase runs at pay result 2 and expects the failure toast, so
		// the value is put back here for later tests.
		Utils.getInstances().setPayResult(2);
		SMSPurchase.setPaid(false);
		if (server != null) {
			TestApp.stopServer(server);
		}
	}

	private static void setWallet(int gold, int diamonds) {
		GoldStore.getWallet().setWidth(gold);
		GoldStore.getWallet().setHeight(diamonds);
	}

	private void setSim(String operator) {
		shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	private static String shown(Dialog cart, int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	/** The cart that is showing, with the wallet it shows. */
	private static Dialog showingCart(int gold, int diamonds) {
		Dialog cart = ShadowDialog.getLatestDialog();
		assertTrue(cart.isShowing());
		assertEquals(String.valueOf(gold), shown(cart, R.id.remaining_coinsTextView));
		assertEquals(String.valueOf(diamonds), shown(cart, R.id.remaining_diamondTextView));
		return cart;
	}

	private static void assertSaved(int gold, int diamonds) {
		// Reloading from storage proves the values were written, not only held in memory.
		GoldStore.loadGold(org.robolectric.RuntimeEnvironment.getApplication());
		assertEquals(gold, GoldStore.getWallet().getWidth());
		assertEquals(diamonds, GoldStore.getWallet().getHeight());
	}

	/** Runs the cart's rules on a screen whose cart shows 150 gold and 1 diamond when opened. */
	private void checkCart(Runnable openCart) throws Exception {
		openCart.run();
		Dialog cart = showingCart(150, 1);
		// One diamond converts to ten gold: 150 and 1 become 160 and 0.
		cart.findViewById(R.id.iap_1Button).performClick();
		assertEquals(screen.getString(R.string.conversion_success), ShadowToast.getTextOfLatestToast());
		showingCart(160, 0);
		assertSaved(160, 0);
		cart.findViewById(R.id.iap_1Button).performClick();
		assertEquals(screen.getString(R.string.diamond_inadequate), ShadowToast.getTextOfLatestToast());
		showingCart(160, 0);

		setSim("46003");
		// Operator code 46003 gets a toast and the cart closes, so a fresh cart is opened below.
		cart.findViewById(R.id.iap_6Button).performClick();
		assertEquals("您可以使用移动或联通手机卡进行购买哦！", ShadowToast.getTextOfLatestToast());
		assertTrue(!cart.isShowing());

		setSim("46001");
		setWallet(150, 1);
		openCart.run();
		cart = showingCart(150, 1);
		cart.findViewById(R.id.iap_6Button).performClick();
		// Under pay result 2 the purchase fails and a new cart dialog replaces the old one, with
		// the wallet unchanged.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNotSame(cart, showingCart(150, 1));
		// Pay result 9 makes iap_12 succeed: 1 diamond plus 140 gives 141.
		Utils.getInstances().setPayResult(9);
		ShadowDialog.getLatestDialog().findViewById(R.id.iap_12Button).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		showingCart(150, 141);
		assertSaved(150, 141);

		setSim("46000");
		// This purchase path prints its outcome, so System.out is captured to read the not-paid
		// reason.
		System.setOut(new PrintStream(printed, true));
		final Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.iap_6Button).performClick();
		// The test waits until the latest dialog changes, the sign that this purchase has ended.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != first);
		showingCart(150, 141);
		assertTrue(printed.toString().contains("订购结果：" + SMSPurchase.getReason(PurchaseCode.NOT_PAID)));
		SMSPurchase.setPaid(true);
		final Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.iap_6Button).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != second);
		// With paid set, iap_6 adds 60 diamonds: 141 becomes 201.
		showingCart(150, 201);
		assertSaved(150, 201);
	}

	@Test
	public void cartOfTheMainMenu() throws Exception {
		TestApp.startVideoScreen();
		screen = TestApp.open(MainActivity.class).get();
		setWallet(150, 1);
		checkCart(() -> screen.findViewById(R.id.shoppingCartButton).performClick());
	}

	@Test
	public void cartOfTheFruitScreenOpensWhenGoldIsShort() throws Exception {
		TestApp.startVideoScreen();
		GoldStore.loadGold(org.robolectric.RuntimeEnvironment.getApplication());
		// The wallet is set after loadGold, which replaces the wallet's values with the stored
		// ones, so the set values survive.
		setWallet(150, 1);
		screen = TestApp.open(FruitActivity.class).get();
		checkCart(() -> {
			screen.findViewById(R.id.grapesButton).performClick();
			// Pressing dialog_negabtn with 150 gold gives the gold_inadequate toast before the
			// cart opens.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
			assertEquals(screen.getString(R.string.gold_inadequate), ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void cartOfTheDressUpScreenOpensWhenGoldIsShort() throws Exception {
		server = TestApp.startServer(new GameServer());
		MyApp app = TestApp.startVideoScreen();
		TestApp.open(MainActivity.class);
		// Status "0" marks the main menu's goods fetch as done before the dress-up screen opens.
		TestApp.waitFor(() -> "0".equals(app.getGoodsStatus()));
		setWallet(150, 1);
		screen = TestApp.open(DressUpActivity.class).get();
		checkCart(() -> {
			screen.findViewById(R.id.dressUpButton3).performClick();
			// dialog_postbtn picks the 600 gold price, which 150 cannot pay, and dialog_negabtn
			// confirms; the cart opens later, so the test waits for it.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_postbtn).performClick();
			final Dialog confirm = ShadowDialog.getLatestDialog();
			confirm.findViewById(R.id.dialog_negabtn).performClick();
			try {
				TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.iap_1Button) != null);
			} catch (Exception e) {
				// Runnable.run cannot throw checked exceptions, so a failed wait is rethrown as an
				// AssertionError.
				throw new AssertionError(e);
			}
		});
	}
}
