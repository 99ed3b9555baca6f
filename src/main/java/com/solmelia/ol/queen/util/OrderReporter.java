/*
 * Reports a completed diamond purchase to the order endpoint on a background thread, signing the
 * request the same way as the goods download. It prints the response with a leading "-". Failures
 * are only printed, so an unreachable server prints just "-".
 */
package com.solmelia.ol.queen.util;

import android.content.Context;
import android.os.Handler;

import com.solmelia.queen.R;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class OrderReporter extends Thread {
	private String totalPrice;
	private String orderNumber;
	private Context context;
	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so construction
	 * has to happen on a thread with a Looper, such as the main thread.
	 */
	Handler handler = new Handler();

	public OrderReporter(String orderNumber, String totalPrice, Context context) {
		this.orderNumber = orderNumber;
		this.totalPrice = totalPrice;
		this.context = context;
	}

	@Override
	public void run() {
		String orderCallBack = "-" + reportOrder(orderNumber, totalPrice);
		System.out.println(orderCallBack);
	}

	private String reportOrder(String orderNumber, String totalPrice) {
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
		// successTime is read from the clock again, so it can be one second later than timestamp.
		// goodsID is fixed at 0 and goodsName is the localized diamond string, while orderNumber
		// and totalPrice are appended exactly as passed.
		basePackageAPIUrl.append("http://203.0.113.10/gamedata/api/order")
				.append("?").append("signature=").append(signature).append("&")
				.append("timestamp=").append(timestamp).append("&")
				.append("nonce=").append(nonce).append("&")
				.append("orderNumber=").append(orderNumber).append("&")
				.append("successTime=")
				.append(System.currentTimeMillis() / 1000).append("&")
				.append("goodsID=").append(0).append("&").append("goodsName=")
				.append(context.getResources().getString(R.string.diamond))
				.append("&").append("totalPrice=").append(totalPrice)
				.append("&").append("platform=").append("googleplay");
		System.out.println(basePackageAPIUrl);

		HttpGet httpRequest = new HttpGet(QueenUtils.serverUrl(basePackageAPIUrl.toString()));
		HttpResponse httpResponse;
		String data = "";
		try {
			httpResponse = new DefaultHttpClient().execute(httpRequest);
			data = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
