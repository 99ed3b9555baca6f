/*
 * Downloads the goods list on a background thread and stores it through QueenUtils.saveGameData.
 * Progress is reported through the app's goods status: "1" while running, "0" on success and "2"
 * when the response can't be parsed. fetchPackage builds a signed request and returns the raw
 * body, and run turns its goods array into Order objects.
 */
package com.solmelia.ol.queen.util;

import com.solmelia.queen.MyApp;
import com.solmelia.queen.R;
import com.solmelia.ol.queen.model.Order;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFetcher extends Thread {

	private MyApp app;

	public GoodsFetcher(MyApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		app.setGoodsStatus("1");
		// A network failure makes fetchPackage set an error-string status and return an empty
		// body; new JSONObject("") then throws, so the status ends as "2".
		String data = fetchPackage();
		System.out.println("data=" + data);
		JSONObject json;
		try {
			json = new JSONObject(data);
			JSONArray goods = new JSONArray(json.getString("goods"));
			List<Order> goodsList = new ArrayList<Order>();
			for (int i = 0; i < goods.length(); i++) {
				Order order = new Order();
				JSONObject g = goods.getJSONObject(i);
				// Each goods entry maps id to quantity, name to label and price to position.
				order.setQuantity(g.getInt("id"));
				order.setLabel(g.getString("name"));
				order.setPosition(g.getInt("price"));
				goodsList.add(order);
			}
			QueenUtils.saveGameData(goodsList, app);
			app.setGoodsStatus("0");
		} catch (JSONException e) {
			e.printStackTrace();
			app.setGoodsStatus("2");
		}
	}

	private String fetchPackage() {
		// The signature is the MD5 of the three values, sorted as strings and joined. Digits sort
		// before letters, so the all-digit timestamp always comes before "gamedata".
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = QueenUtils.randomString(7);

		System.out.println("--------------");
		String[] params = new String[] { "gamedata", timestamp, nonce };
		System.out.println(params[0] + "-" + params[1] + "-" + params[2]);
		Arrays.sort(params);
		System.out.println(params[0] + "-" + params[1] + "-" + params[2]);
		String no = params[0] + params[1] + params[2];
		String signature = QueenUtils.md5(no);

		StringBuffer basePackageAPIUrl = new StringBuffer();
		basePackageAPIUrl.append("http://203.0.113.10/gamedata/api/package")
				.append("?").append("signature=").append(signature)
				.append("&").append("timestamp=").append(timestamp).append("&")
				.append("nonce=").append(nonce).append("&").append("type=")
				.append("zip");
		System.out.println(basePackageAPIUrl);

		HttpGet httpRequest = new HttpGet(QueenUtils.serverUrl(basePackageAPIUrl.toString()));
		HttpResponse httpResponse;
		String data = "";
		try {
			httpResponse = new DefaultHttpClient().execute(httpRequest);
			data = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			app.setGoodsStatus(app.getResources().getString(
					R.string.client_protocol_exception));
		} catch (IOException e) {
			e.printStackTrace();
			app.setGoodsStatus(app.getResources().getString(
					R.string.io_exception));
		}
		return data;
	}
}
