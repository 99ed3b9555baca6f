package com.solmelia.ol.queen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmelia.ol.queen.model.Category;
import com.solmelia.ol.queen.model.Order;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.lingala.zip4j.ZipFile;

public class QueenUtils {
	private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * The url with its scheme and host replaced by the system property queen.server, when that is
	 * set.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("queen.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return path < 0 ? server : server + url.substring(path);
	}

	/**
	 * A key that stays the same on this device for the same two strings.
	 */
	public static String buildDeviceKey(String first, String second, Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return md5(deviceId + "|" + first + "|" + second);
	}

	public static String randomString(int length) {
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		return builder.toString();
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void saveGameData(List<Order> goods, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					context.openFileOutput("gamedata.dat", Context.MODE_PRIVATE));
			out.writeObject(new ArrayList<Order>(goods));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static List<Order> loadGameData(Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput("gamedata.dat"));
			List<Order> goods = (List<Order>) in.readObject();
			in.close();
			return goods;
		} catch (Exception e) {
			return new ArrayList<Order>();
		}
	}

	/** The app's folder on external storage. */
	public static String getFileDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "queen");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The image cache inside the app's folder. */
	public static String getImageDir() {
		File dir = new File(getFileDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * Decodes the file at path, sampled down to about the requested size; null when it is missing.
	 */
	public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
		if (!new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap downloadBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveBitmap(Bitmap bitmap, String fileName) {
		try {
			OutputStream out = new FileOutputStream(new File(getImageDir(), fileName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades the image in, shows it for a moment, then hides it.
	 */
	public static void showImageWithAnimation(Context context, final ImageView imageView, int resId) {
		imageView.setImageResource(resId);
		imageView.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(500);
		imageView.startAnimation(animation);
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.setVisibility(View.INVISIBLE);
			}
		}, 1500);
	}

	public static Toast showToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * True when folder/name exists and is as long as the number after the name's last comma.
	 */
	public static boolean isFileSizeMatch(String folder, String name) {
		File file = new File(folder, name);
		try {
			return file.exists()
					&& file.length() == Long.parseLong(name.substring(name.lastIndexOf(',') + 1));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void deleteDirectory(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child.getAbsolutePath());
			}
		}
		file.delete();
	}

	/** Closes the stream, if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The value after the first key= in a sign-in platform's info, written as key=value lines in
	 * any order, so "name" also finds screen_name's; "" when the key is missing.
	 */
	public static String platformValue(String info, String key) {
		int start = info.indexOf(key + "=");
		if (start < 0) {
			return "";
		}
		start += key.length() + 1;
		int end = info.indexOf("\r\n", start);
		return end < 0 ? info.substring(start) : info.substring(start, end);
	}

	/** The purchase certificate kept in folder, or null. */
	public static Category loadCompetence(String folder) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(folder,
					"competence")));
			Category competence = (Category) in.readObject();
			in.close();
			return competence;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches a goods package into the app's folder, reporting progress from 0 to 1000; "1" on
	 * success.
	 */
	public static String downloadGoodsFile(int goodsId, String fileName, Context context,
			IndexCallback callback) {
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = randomString(7);
		String[] params = new String[] { "gamedata", timestamp, nonce };
		Arrays.sort(params);
		String signature = md5(params[0] + params[1] + params[2]);
		String url = "http://203.0.113.10/gamedata/api/download?signature=" + signature
				+ "&timestamp=" + timestamp + "&nonce=" + nonce + "&id=" + goodsId;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url))
					.openConnection();
			if (connection.getResponseCode() != 200) {
				return String.valueOf(connection.getResponseCode());
			}
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(getFileDir(), fileName));
			byte[] buffer = new byte[8192];
			long done = 0;
			int length;
			callback.onResult(0);
			while ((length = in.read(buffer)) > -1) {
				out.write(buffer, 0, length);
				done += length;
				if (total > 0) {
					callback.onResult((int) (done * 1000 / total));
				}
			}
			out.close();
			in.close();
			callback.onResult(1000);
			return "1";
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Extracts the package into destDir with the password, then writes the purchase certificate
	 * into destDir/password/key; true on success.
	 */
	public static boolean unzipFile(Context context, File zip, String destDir, String password,
			String key) {
		try {
			new ZipFile(zip, password.toCharArray()).extractAll(destDir);
			Category competence = new Category();
			competence.setName(buildDeviceKey(key, password, context));
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(destDir
					+ "/" + password + "/" + key, "competence")));
			out.writeObject(competence);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
