/*
 * Feeds payment result strings to the pay handler of the main menu, fruit and dress-up screens and
 * checks the alert each one raises. Each screen keeps an amount of 60, and the wallet's height
 * holds the diamond count. An RSA sign type, a failing status and unparseable text only raise
 * alerts, change no diamonds and send no order. Status 9000 with MD5 adds the amount, so 1 becomes
 * 61. It updates the cart's diamond view, survives a reload and reports one order to the server. A
 * separate test pins the Base64 decoder's answers.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.widget.TextView;

import com.solmelia.ol.queen.common.Base64;
import com.solmelia.ol.queen.util.GoldStore;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
	/**
	 * The signed part stays fixed; only the status and the sign type vary between cases.
	 */
	private static final String SIGNED = "partner=\"2088\"&out_trade_no=\"T1\"&total_fee=\"6\"";
	private GameServer server;

	@After
	public void stop() {
		if (server != null) {
			TestApp.stopServer(server);
		}
	}

	private static String result(String status, String signType) {
		// Assembles the three brace-wrapped fields resultStatus, memo and result, with the sign
		// type and a fixed signature appended inside result.
		return "resultStatus={" + status + "};memo={};result={" + SIGNED + "&sign_type=\"" + signType
				+ "\"&sign=\"c2lnbmF0dXJl\"}";
	}

	private static String alertAfter(Handler handler, String text) throws Exception {
		// Sends message code 1 with the text as its object, then waits for the alert the handler
		// raises.
		handler.obtainMessage(1, text).sendToTarget();
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Resetting makes the next call wait for a new alert instead of reading this one again.
		ShadowAlertDialog.reset();
		return shadowOf(alert).getMessage().toString();
	}

	/**
	 * Posts the four kinds of result to a screen's pay handler while its cart shows 150 gold and 1
	 * diamond; the screen holds an amount of 60.
	 */
	private void checkPayResults(Activity screen, String handlerField) throws Exception {
		// Each screen holds its handler in a private field with its own name, so it is read by
		// reflection.
		Field field = screen.getClass().getDeclaredField(handlerField);
		field.setAccessible(true);
		Handler handler = (Handler) field.get(screen);
		ShadowAlertDialog.reset();

		assertEquals(screen.getString(R.string.check_sign_failed), alertAfter(handler, result("9000", "RSA")));
		assertEquals(1, GoldStore.getWallet().getHeight());
		assertEquals(screen.getString(R.string.transaction_fails) + "4000", alertAfter(handler, result("4000", "MD5")));
		assertEquals("garbage", alertAfter(handler, "garbage"));
		assertEquals(1, GoldStore.getWallet().getHeight());
		assertEquals(0, server.orders.size());

		assertEquals(screen.getString(R.string.trading_success) + "9000", alertAfter(handler, result("9000", "MD5")));
		assertEquals(61, GoldStore.getWallet().getHeight());
		Field cart = screen.getClass().getDeclaredField("remainingDiamondView");
		TextView diamonds = (TextView) cart.get(screen);
		assertEquals("61", diamonds.getText().toString());
		// Reloading still reads 61, which shows the credit was stored.
		GoldStore.loadGold(screen);
		assertEquals(61, GoldStore.getWallet().getHeight());
		// The order reaches the server asynchronously, so the count is polled rather than read
		// once.
		TestApp.waitFor(() -> server.orders.size() == 1);
	}

	private void start() throws Exception {
		server = TestApp.startServer(new GameServer());
		GoldStore.loadGold(TestApp.startVideoScreen());
	}

	private static void setWallet() {
		GoldStore.getWallet().setWidth(150);
		GoldStore.getWallet().setHeight(1);
	}

	@Test
	public void payResultsOfTheMainMenu() throws Exception {
		start();
		MainActivity menu = TestApp.open(MainActivity.class).get();
		setWallet();
		// The amount the cart credits lives in a differently named field on each screen, and each
		// is set to 60 before the cart opens.
		menu.state = 60;
		menu.findViewById(R.id.shoppingCartButton).performClick();
		checkPayResults(menu, "mainHandler");
	}

	@Test
	public void payResultsOfTheFruitScreen() throws Exception {
		start();
		setWallet();
		FruitActivity fruit = TestApp.open(FruitActivity.class).get();
		fruit.pendingFruit = 60;
		fruit.findViewById(R.id.grapesButton).performClick();
		// Confirming the grapes unlock with 150 gold, under the 200 an unlock cost in FruitTest,
		// leads to the cart these results are checked against.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negabtn).performClick();
		checkPayResults(fruit, "handler");
	}

	@Test
	public void payResultsOfTheDressUpScreen() throws Exception {
		start();
		setWallet();
		DressUpActivity dressUp = TestApp.open(DressUpActivity.class).get();
		dressUp.downloadProgress = 60;
		dressUp.showShoppingCart();
		checkPayResults(dressUp, "uiHandler");
	}

	@Test
	public void base64DecodeKeepsItsDocumentedAnswers() {
		assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), Base64.decode("aGk="));
		assertArrayEquals("hey".getBytes(StandardCharsets.UTF_8), Base64.decode("aGV5"));
		// Line breaks inside the input are skipped, so split text decodes as one.
		assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), Base64.decode("aGVs\nbG8="));
		// The "+" and "/" characters map to the alphabet's last two values, so "+/8=" yields bytes
		// 0xfb and 0xff.
		assertArrayEquals(new byte[] { (byte) 0xfb, (byte) 0xff }, Base64.decode("+/8="));
		// Whitespace-only input decodes to an empty array, not to null.
		assertArrayEquals(new byte[0], Base64.decode(" \n"));
		assertNull(Base64.decode(null));
		assertNull("length", Base64.decode("aGk"));
		assertNull("character", Base64.decode("aG!="));
		assertNull("padding first", Base64.decode("a=Gk"));
		assertNull("padding inside", Base64.decode("aGk=aGk="));
		// In "aGl=", three characters carry 18 bits of which 16 are used. The character "l" has
		// value 37, whose low two bits 01 are not zero, so decoding fails. "k" (36, low bits 00)
		// passes.
		assertNull("leftover bits", Base64.decode("aGl="));
		// In "aB==", two characters give 12 bits and only 8 are used. "B" has value 1, leaving the
		// low four bits nonzero.
		assertNull("leftover bits of ==", Base64.decode("aB=="));
	}
}
