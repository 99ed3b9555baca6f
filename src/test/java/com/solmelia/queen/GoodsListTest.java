/*
 * Opening the main menu makes the app request the goods list from a local game server. On success
 * the status becomes "0" and the parsed orders are cached. If the server answers with anything
 * else, the status becomes "2" and nothing is cached.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;

import com.solmelia.ol.queen.model.Order;
import com.solmelia.ol.queen.util.QueenUtils;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
	/**
	 * Each test starts its own server, and stop shuts it down after every test so none outlives
	 * its test.
	 */
	private GameServer server;

	@After
	public void stop() {
		TestApp.stopServer(server);
	}

	@Test
	public void mainMenuFetchesTheGoodsListFromTheServer() throws Exception {
		server = TestApp.startServer(new GameServer());
		final MyApp app = TestApp.startVideoScreen();
		TestApp.open(MainActivity.class);
		// The request runs asynchronously, so the test polls until the status settles.
		TestApp.waitFor(() -> "0".equals(app.getGoodsStatus()));

		List<Integer> ids = new ArrayList<Integer>();
		for (Order goods : QueenUtils.loadGameData(app)) {
			ids.add(goods.getQuantity());
		}
		// The cached list keeps the server's order, so the expected values must stay in this
		// sequence.
		assertEquals(List.of(73, 12), ids);
	}

	@Test
	public void anAnswerThatIsNotTheGoodsListSetsStatusTwo() throws Exception {
		server = TestApp.startServer(new GameServer("<html>busy</html>"));
		final MyApp app = TestApp.startVideoScreen();
		TestApp.open(MainActivity.class);
		TestApp.waitFor(() -> "2".equals(app.getGoodsStatus()));
		assertEquals(0, QueenUtils.loadGameData(app).size());
	}
}
