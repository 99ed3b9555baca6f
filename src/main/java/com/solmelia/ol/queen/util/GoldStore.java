/*
 * Keeps gold and diamond balances in one shared static wallet, with width holding gold and height
 * holding diamonds, and saves them to a private file. loadGold must run before getWallet,
 * exchangeDiamonds or saveGold, because those read the wallet without a null check. saveGold
 * stores a Tag whose label is a JSON string. loadGold reads it back through restoreFromJson and
 * then checks its device key and file time.
 */
package com.solmelia.ol.queen.util;

import android.content.Context;

import com.solmelia.queen.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldStore {
	public static com.solmelia.ol.queen.model.Size wallet;
	public static long lastUpdateTime;
	public static String userId;

	public static com.solmelia.ol.queen.model.Size getWallet() {
		return wallet;
	}

	/**
	 * Trades one diamond for ten gold: 3 diamonds and 50 gold become 2 and 60, while 0 diamonds
	 * leaves the wallet unchanged and returns the inadequate message.
	 */
	public static String exchangeDiamonds(Context mContext) {
		String message = "";
		int height = wallet.getHeight();
		if (height >= 1) {
			wallet.setHeight(height - 1);
			wallet.setWidth(wallet.getWidth() + 10);
			message = mContext.getResources().getString(
					R.string.conversion_success);
		} else {
			message = mContext.getResources().getString(
					R.string.diamond_inadequate);
		}
		return message;
	}

	public static boolean saveGold(Context ctx) {
		FileOutputStream fos = null;
		ObjectOutputStream oos;
		boolean result = true;
		try {
			// lastModified is read after openFileOutput has created or truncated the file, so the
			// stored time marks when this save opened it.
			File sampleFile = new File(ctx.getFilesDir().getAbsolutePath()
					+ "/gold.dat");

			fos = ctx.openFileOutput("gold.dat", Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);

			JSONObject lastData = new JSONObject();
			lastData.put("gold", wallet.getWidth());
			lastData.put("id",
					QueenUtils.buildDeviceKey("gold", "diamond", ctx));
			lastData.put("lastupdatetime", sampleFile.lastModified());
			lastData.put("diamond", wallet.getHeight());

			com.solmelia.ol.queen.model.Tag tag = new com.solmelia.ol.queen.model.Tag();
			tag.setLabel(lastData.toString());
			oos.writeObject(tag);
			oos.flush();
			fos.flush();
		} catch (FileNotFoundException e) {
			result = false;
			e.printStackTrace();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		} finally {
			QueenUtils.closeQuietly(fos);
		}
		return result;
	}

	public static void loadGold(Context ctx) {
		FileInputStream fis = null;
		ObjectInputStream oin;
		int loadData = 0;
		com.solmelia.ol.queen.model.Tag tag = null;
		File sampleFile = new File(ctx.getFilesDir().getAbsolutePath()
				+ "/gold.dat");
		try {
			fis = ctx.openFileInput("gold.dat");
			oin = new ObjectInputStream(fis);
			tag = (com.solmelia.ol.queen.model.Tag) oin.readObject();
			oin.close();
			fis.close();
			loadData = 1;
		} catch (StreamCorruptedException e) {
			loadData = 0;
		} catch (OptionalDataException e) {
			e.printStackTrace();
			loadData = 0;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			loadData = 0;
		} catch (IOException e) {
			e.printStackTrace();
			loadData = 0;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			loadData = 0;
		} finally {
			QueenUtils.closeQuietly(fis);
		}

		// Any read failure or a null object falls back to a fresh wallet of 0 diamonds and 100
		// gold.
		if (loadData == 0 || tag == null) {
			wallet = new com.solmelia.ol.queen.model.Size();
			wallet.setHeight(0);
			wallet.setWidth(100);
		} else {
			// restoreFromJson also sets userId and lastUpdateTime, which the check below compares
			// with this device's key and the file time; a gap of 1000 ms passes and 1001 ms fails.
			restoreFromJson(tag.getLabel());
			// 数据被篡改或不属于本设备时清零
			if (QueenUtils.buildDeviceKey("gold", "diamond", ctx).equals(userId)
					&& (Math.abs(sampleFile.lastModified() - lastUpdateTime) < 1001)) {
			} else {
				// Failing the check zeroes both balances rather than giving the 100-gold default.
				wallet = new com.solmelia.ol.queen.model.Size();
				wallet.setHeight(0);
				wallet.setWidth(0);
			}
		}
	}

	/**
	 * Replaces the wallet before parsing. Keys are read in the order id, time, diamond, gold, so a
	 * missing key keeps any earlier fields set and resets the wallet to 0 diamonds and 100 gold.
	 */
	public static void restoreFromJson(String json) {
		wallet = new com.solmelia.ol.queen.model.Size();
		try {
			JSONObject jsonObject = new JSONObject(json);
			userId = jsonObject.getString("id");
			lastUpdateTime = jsonObject.getLong("lastupdatetime");
			wallet.setHeight(jsonObject.getInt("diamond"));
			wallet.setWidth(jsonObject.getInt("gold"));
		} catch (JSONException e) {
			wallet.setHeight(0);
			wallet.setWidth(100);
			e.printStackTrace();
		}
	}
}
