// Stand-in for the app's game servers (game data, login, check-in, user information), which can't
// be had here. It is not the real server: one small in-memory HTTP server on 127.0.0.1 that answers
// every path the app asks for in the forms the app reads. Tests and StartApp start it and point the
// system property queen.server at url().
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameServer {
	/** The goods list of the package API, with the dress-up package, id 73. */
	public static final String GOODS = "{\"goods\":[{\"id\":73,\"name\":\"礼服三\",\"price\":600},"
			+ "{\"id\":12,\"name\":\"钻石\",\"price\":6}]}";
	/** The outfit-3 files, each as long as the number after its comma. */
	public static final String[] OUTFIT_FILES = { "fu3+huanzhuang,764844", "fu3+tou,302912",
			"fu3+jiao,350400", "fu30,306339", "fu3+zouxiu,877597", "fu3+xiu0,254203" };
	private static final String[][] GAMES = { { "queen", "女王" }, { "fishing", "钓鱼达人" },
			{ "racing", "极速赛车" } };

	/** The answer of the package API; anything but GOODS stands for a broken server. */
	public volatile String packageBody;
	/** The goods packages by id: 73 is the encrypted outfit zip. */
	public final Map<Integer, byte[]> packages = Collections.synchronizedMap(new HashMap<Integer, byte[]>());
	/** Every reported order's query, and every path asked for. */
	public final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> checkIns = new HashMap<String, String>();
	private HttpServer server;

	public GameServer() {
		this(GOODS);
	}

	public GameServer(String packageBody) {
		this.packageBody = packageBody;
		packages.put(73, outfitZip(OUTFIT_FILES));
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public GameServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a user who can log in; returns the id. */
	public synchronized String addUser(String username, String password, String nickname) {
		String id = String.valueOf(1000 + users.size());
		Map<String, String> user = new HashMap<String, String>();
		user.put("username", username);
		user.put("password", password);
		user.put("nickname", nickname);
		user.put("id", id);
		for (String platform : new String[] { "qq", "renren", "sina", "txweibo" }) {
			user.put(platform, "");
		}
		users.put(id, user);
		return id;
	}

	/** Binds the user to a third-party account of a platform (qq, renren, sina, txweibo). */
	public synchronized void bind(String id, String platform, String threeId) {
		users.get(id).put(platform, threeId);
	}

	/** The user's binding on a platform ("" when none). */
	public synchronized String binding(String id, String platform) {
		return users.get(id).get(platform);
	}

	/** A zip encrypted with the outfit password, holding nvwang_huanzhuang/3/ and the files. */
	public static byte[] outfitZip(String... names) {
		try {
			File dir = Files.createTempDirectory("outfit").toFile();
			File folder = new File(dir, "nvwang_huanzhuang/3");
			folder.mkdirs();
			ZipParameters parameters = new ZipParameters();
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
			File zip = new File(dir, "outfit.zip");
			ZipFile zipFile = new ZipFile(zip, "nvwang_huanzhuang".toCharArray());
			for (String name : names) {
				File file = new File(folder, name);
				Files.write(file.toPath(), new byte[Integer.parseInt(name.substring(name.lastIndexOf(',') + 1))]);
			}
			zipFile.addFolder(new File(dir, "nvwang_huanzhuang"), parameters);
			byte[] bytes = Files.readAllBytes(zip.toPath());
			zipFile.close();
			return bytes;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			route(exchange, path, params);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized void route(HttpExchange exchange, String path, Map<String, String> params)
			throws Exception {
		if (path.startsWith("/gamedata/api/")) {
			if (!signed(params)) {
				send(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/package")) {
				sendText(exchange, packageBody);
			} else if (path.endsWith("/order")) {
				orders.add(exchange.getRequestURI().getRawQuery());
				sendText(exchange, "{\"status\":1}");
			} else {
				byte[] zip = packages.get(Integer.valueOf(params.get("id")));
				send(exchange, zip == null ? 404 : 200, "application/zip", zip == null ? new byte[0] : zip);
			}
		} else if (path.equals("/gamedata/src/xml/list_0006.xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?><lists>");
			for (String[] game : GAMES) {
				xml.append("<list><key>").append(game[0]).append("</key><name>").append(game[1])
						.append("</name><image>").append(url()).append("/images/").append(game[0])
						.append(".png</image><url>").append(url()).append("/games/").append(game[0])
						.append("</url></list>");
			}
			send(exchange, 200, "text/xml", xml.append("</lists>").toString().getBytes(Charset.forName("GB2312")));
		} else if (path.startsWith("/images/") || path.startsWith("/avatar/")) {
			send(exchange, 200, "image/png", png(new Color(path.hashCode())));
		} else if (path.equals("/app/test/mobile_login_change")) {
			Map<String, String> user = byName(params.get("username"));
			if (user == null) {
				sendText(exchange, status(6).toString());
			} else if (!user.get("password").equals(params.get("password"))) {
				sendText(exchange, status(2).toString());
			} else {
				sendText(exchange, userInfo(user, false).toString());
			}
		} else if (path.equals("/app/test/reg")) {
			if (byName(params.get("username")) != null) {
				sendText(exchange, status(3).toString());
			} else {
				addUser(params.get("username"), params.get("password"), params.get("username"));
				sendText(exchange, status(1).toString());
			}
		} else if (path.equals("/app/test/three_login")) {
			Map<String, String> user = byBinding(params.get("three"), params.get("three_id"));
			if (user == null) {
				user = users.get(addUser(params.get("three") + ":" + params.get("three_id"), "", params.get("nickname")));
				user.put(params.get("three"), params.get("three_id"));
			}
			sendText(exchange, userInfo(user, false).toString());
		} else if (path.equals("/app/users/signup")) {
			String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			if (!users.containsKey(params.get("id"))) {
				sendText(exchange, status(3).put("response_time", today).toString());
			} else if (today.substring(0, 10).equals(checkIns.get(params.get("id")))) {
				sendText(exchange, status(2).put("response_time", today).toString());
			} else {
				checkIns.put(params.get("id"), today.substring(0, 10));
				sendText(exchange, status(1).put("response_time", today).toString());
			}
		} else if (path.equals("/app/users/show_my_info")) {
			Map<String, String> user = users.get(params.get("id"));
			sendText(exchange, (user == null ? status(3) : userInfo(user, true)).toString());
		} else if (path.equals("/app/test/three_update")) {
			Map<String, String> owner = byBinding(params.get("three"), params.get("three_id"));
			if (owner != null && !owner.get("id").equals(params.get("id"))) {
				sendText(exchange, status(6).toString());
			} else {
				users.get(params.get("id")).put(params.get("three"), params.get("three_id"));
				sendText(exchange, status(1).toString());
			}
		} else if (path.equals("/app/test/three_del")) {
			users.get(params.get("id")).put(params.get("three"), "");
			sendText(exchange, status(1).toString());
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static boolean signed(Map<String, String> params) throws Exception {
		String[] parts = { "gamedata", params.get("timestamp"), params.get("nonce") };
		if (parts[1] == null || parts[2] == null) {
			return false;
		}
		Arrays.sort(parts);
		byte[] digest = MessageDigest.getInstance("MD5")
				.digest((parts[0] + parts[1] + parts[2]).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString().equals(params.get("signature"));
	}

	private Map<String, String> byName(String username) {
		for (Map<String, String> user : users.values()) {
			if (user.get("username").equals(username)) {
				return user;
			}
		}
		return null;
	}

	private Map<String, String> byBinding(String platform, String threeId) {
		for (Map<String, String> user : users.values()) {
			if (threeId != null && threeId.length() > 0 && threeId.equals(user.get(platform))) {
				return user;
			}
		}
		return null;
	}

	private static JSONObject status(int status) throws Exception {
		return new JSONObject().put("status", status);
	}

	private static JSONObject userInfo(Map<String, String> user, boolean bindings) throws Exception {
		JSONObject info = new JSONObject().put("nickname", user.get("nickname")).put("id", user.get("id"))
				.put("heading", "/avatar/" + user.get("id") + ".png");
		if (bindings) {
			for (String platform : new String[] { "qq", "renren", "sina", "txweibo" }) {
				info.put(platform, user.get(platform));
			}
		}
		return status(1).put("userinfo", new JSONArray().put(info));
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void sendText(HttpExchange exchange, String text) throws IOException {
		send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
