/*
 * Part of the backend replacement: a small local server (JDK com.sun.net.httpserver, bound to
 * 127.0.0.1) that speaks the app's protocol. The handshake (command 0, posted to
 * "AshxHandler/RouteHandler.ashx") hands out every other URL, a device id and a session key;
 * every other call is a POST whose form field "Data" holds the enciphered comma-joined text
 * starting with the command number (see Cipher). Replies are JSON {"State","Msg","Body"}. It holds
 * runners, SMS codes, cities, orders, announce queues, wallets, red packets, feedback chats, groups,
 * content and uploaded files, seeded from seed.json, and answers each command from that state.
 */
package com.milanix.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Backend {

	/** The fixed keys the app names for the calls made without a session key. */
	static final String[] FIXED_KEYS = { "YOUR_ENCRYPT_KEY", "YOUR_REQUEST_KEY", "API_KEY_PLACEHOLDER",
			"YOUR_CRYPT_KEY", "YOUR_INIT_KEY", "ENCRYPTION_KEY_PLACEHOLDER", "UPLOAD_KEY_PLACEHOLDER" };

	/** Commands answered without a logged-in runner. */
	static final List<Integer> OPEN = Arrays.asList(0, 1012, 1013, 1018, 5008, 15001, 15002, 15003, 15004,
			15005, 15006, 15007, 15009, 15010);

	/** Order states: open, grabbed, at pickup, picked up, at destination, finished, cancelled. */
	static final int OPEN_STATE = 0, GRABBED = 3, ARRIVED = 4, PICKED = 5, DELIVERED = 6, FINISHED = 10,
			CANCELLED = -1;

	/** Receives pushes (InfoType messages) for a runner; the launcher or a test may hand them on. */
	public interface PushListener {
		void push(String userId, JSONObject message);
	}

	static class Fail extends RuntimeException {
		final int state;
		final JSONObject body;

		Fail(int state, String msg) {
			this(state, msg, null);
		}

		Fail(int state, String msg, JSONObject body) {
			super(msg);
			this.state = state;
			this.body = body;
		}
	}

	final HttpServer server;
	final ExecutorService executor;
	final String base;
	final File fileDir;
	final JSONObject config, content;
	final SecureRandom random = new SecureRandom();
	final List<JSONObject> cities = new ArrayList<>();
	final Map<String, JSONObject> runners = new LinkedHashMap<>();
	final Map<String, JSONObject> orders = new LinkedHashMap<>();
	final Map<String, String> deviceKeys = new HashMap<>();
	final Map<String, String[]> smsCodes = new HashMap<>();
	final Map<String, List<String>> queues = new HashMap<>();
	final Map<String, String[]> pendingGrabs = new HashMap<>();
	final Map<String, JSONObject> chats = new LinkedHashMap<>();
	final Map<String, JSONObject> groups = new LinkedHashMap<>();
	final Map<String, JSONObject> chatPackets = new LinkedHashMap<>();
	PushListener pushListener;
	int nextId = 100;

	Backend(int port, JSONObject seed) throws Exception {
		config = seed.getJSONObject("Config");
		content = seed.getJSONObject("Content");
		JSONArray a = seed.getJSONArray("Cities");
		for (int i = 0; i < a.length(); i++)
			cities.add(a.getJSONObject(i));
		a = seed.getJSONArray("Runners");
		for (int i = 0; i < a.length(); i++) {
			JSONObject r = a.getJSONObject(i);
			r.put("WorkState", 0).put("GradeScore", r.optInt("GradeScore", 0));
			runners.put(r.getString("UserId"), r);
		}
		a = seed.getJSONArray("Orders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			o.put("State", OPEN_STATE).put("AddTime", now()).put("OrderAttachments", new JSONArray());
			orders.put(o.getString("OrderID"), o);
		}
		a = content.optJSONArray("Groups");
		for (int i = 0; a != null && i < a.length(); i++)
			groups.put(a.getJSONObject(i).getString("GroupId"), a.getJSONObject(i).put("Muted", new JSONArray()));
		fileDir = Files.createTempDirectory("backend-files").toFile();
		fileDir.deleteOnExit();
		JSONObject seedFiles = content.optJSONObject("Files");
		for (Iterator<String> it = seedFiles == null ? null : seedFiles.keys(); it != null && it.hasNext();) {
			String name = it.next(), value = seedFiles.getString(name);
			Files.write(new File(fileDir, name).toPath(), name.endsWith(".png") ? solid(value) : value.getBytes(StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		log("listening on " + base);
	}

	public static Backend start(int port, InputStream seed) throws IOException {
		try (InputStream in = seed) {
			return new Backend(port, new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad seed: " + e.getMessage(), e);
		}
	}

	public static Backend start(int port, File seed) throws IOException {
		return start(port, new FileInputStream(seed));
	}

	/** Starts with stubs/com/milanix/backend/seed.json (or seed.json beside this class). */
	public static Backend start(int port) throws IOException {
		File f = new File("stubs/com/milanix/backend/seed.json");
		if (f.exists())
			return start(port, f);
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		if (in == null)
			throw new IOException("seed.json not found");
		return start(port, in);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return base;
	}

	public void setPushListener(PushListener l) {
		pushListener = l;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// ---------------------------------------------------------------- transport

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				if (path.startsWith("/files/"))
					serveFile(ex, path.substring(7));
				else if (path.startsWith("/pages"))
					send(ex, 200, "text/html; charset=utf-8", page(query(ex.getRequestURI().getRawQuery())));
				else if (path.startsWith("/qr"))
					send(ex, 200, "image/png", qr(abs("pages?action=startup&p=" + query(ex.getRequestURI().getRawQuery()).get("p"))));
				else
					send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> fields = new HashMap<>();
			List<String> files = new ArrayList<>();
			if (type.startsWith("multipart/"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
			else
				fields = query(new String(body, StandardCharsets.UTF_8));
			if (path.startsWith("/notify")) {
				synchronized (this) {
					send(ex, 200, "text/plain", paid(fields).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			JSONObject reply;
			synchronized (this) {
				if (fields.get("Data") == null && !files.isEmpty())
					reply = reply(1, "", new JSONObject().put("FileUrl", files.get(0)).put("FileList", new JSONArray(files)));
				else
					reply = call(fields.get("Data"), ex.getRequestHeaders(), files);
			}
			send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			log("error: " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	void serveFile(HttpExchange ex, String name) throws IOException {
		File f = new File(fileDir, URLDecoder.decode(name, "UTF-8"));
		if (!f.isFile() || !f.getParentFile().equals(fileDir)) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		long from = 0, len = f.length();
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (len - 1) + "/" + len);
		}
		byte[] data = new byte[(int) Math.max(0, len - from)];
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			raf.seek(from);
			raf.readFully(data);
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(range != null ? 206 : 200, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** A page of the in-app browser: its title from the content, filled for the runner of token t. */
	synchronized byte[] page(Map<String, String> q) throws Exception {
		String action = q.getOrDefault("action", "");
		String title = content.getJSONObject("Pages").optString(action, "Page " + action);
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h1>").append(esc(title)).append("</h1>");
		JSONObject me = byToken(q.get("t"));
		if (me != null) {
			sb.append("<p>").append(esc(me.optString("DriverName"))).append(" (").append(me.optString("PCode"))
					.append(")</p>");
			if ("4002".equals(action) || "4006".equals(action))
				sb.append("<p>Balance: ").append(money(me.optDouble("Money"))).append("</p><p>Finished orders: ")
						.append(myOrders(me, FINISHED).size()).append("</p>");
			if ("4003".equals(action))
				for (JSONObject o : myOrders(me, FINISHED))
					sb.append("<p>").append(esc(o.optString("Order") + " " + o.optString("StartAddress") + " → " + o.optString("Destination")))
							.append(" ").append(money(o.optDouble("FreightMoney"))).append("</p>");
		}
		if ("4052".equals(action)) { // the transport page: the ticked seeded transports go to the app's bridge
			JSONArray transports = content.getJSONArray("Transports");
			sb.append("<script>var transports = ").append(transports).append(";</script>");
			for (int i = 0; i < transports.length(); i++)
				sb.append("<p><label><input type=\"checkbox\" id=\"t").append(i).append("\">")
						.append(esc(transports.getJSONObject(i).optString("TransportName"))).append("</label></p>");
			sb.append("<button onclick=\"var c = []; for (var i = 0; i < transports.length; i++) if (document.getElementById('t' + i).checked)"
					+ " c.push(transports[i]); slkj.SaveTransport(JSON.stringify(c));\">Save</button>");
		}
		if ("sign".equals(action)) // the receiver's scan of the sign dialog's QR code: finishes the order as his code does, and tells the runner's app
			try {
				JSONObject o = order(q.getOrDefault("o", ""));
				if (!q.getOrDefault("k", "").equals(o.optString("SignKey", null)))
					throw new Fail(0, "签收链接无效");
				Req r = new Req();
				r.me = runners.get(o.getString("DriverId"));
				r.f = new String[] { "", o.getString("OrderID"), "4", o.optString("VerCode") };
				r.files = new ArrayList<>();
				operate(r);
				if (pushListener != null)
					pushListener.push(r.me.optString("UserId"), new JSONObject().put("infotype", 0).put("ordercode", o.getString("OrderID"))
							.put("sendType", o.optInt("SendType")).put("ServiceType", o.optInt("ServiceType")).put("MsgTitle", "订单已完成")
							.put("MsgContent", "收货人已扫码确认收货").put("SysTime", now()));
				sb.append("<p>已确认收货</p>");
			} catch (Fail e) {
				sb.append("<p>").append(esc(e.getMessage())).append("</p>");
			}
		if ("register".equals(action)) { // the sign-up page: a code by SMS, then the new runner logs in through the app's bridge
			Req r = new Req();
			String phone = q.getOrDefault("phone", ""), password = q.getOrDefault("password", "");
			try {
				if (q.containsKey("send")) {
					r.f = new String[] { "", "4", phone };
					sb.append("<p>").append(esc(sendCode(r).optString("Content"))).append("</p>");
				} else if (q.containsKey("code")) {
					r.f = new String[] { "", phone, password, q.get("code"), q.getOrDefault("city", ""), q.getOrDefault("p", "") };
					register(r);
					sb.append("<script>slkj.gotoLogin(").append(JSONObject.quote(phone)).append(", ").append(JSONObject.quote(password)).append(");</script>");
				}
			} catch (Fail e) {
				sb.append("<p>").append(esc(e.getMessage())).append("</p>");
			}
			sb.append("<form action=\"pages\"><input type=\"hidden\" name=\"action\" value=\"register\"><input type=\"hidden\" name=\"p\" value=\"")
					.append(esc(q.getOrDefault("p", ""))).append("\"><p>手机号 <input name=\"phone\" value=\"").append(esc(phone))
					.append("\"> <button name=\"send\" value=\"1\">获取验证码</button></p><p>验证码 <input name=\"code\"></p><p>城市 <select name=\"city\">");
			for (JSONObject c : cities)
				sb.append("<option value=\"").append(c.optString("CityID")).append("\">").append(esc(c.optString("CityName"))).append("</option>");
			sb.append("</select></p><p>密码 <input type=\"password\" name=\"password\"></p><button>注册</button></form>");
		}
		return sb.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** A PNG of the QR code of the text (a runner's customer invite link), black on white. */
	static byte[] qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
		return png(img);
	}

	/** A seeded picture: a 160 x 90 plate of the one colour that the seed gives it. */
	static byte[] solid(String colour) throws IOException {
		BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, Integer.parseInt(colour.substring(1), 16));
		return png(img);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, String> query(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null)
			return m;
		for (String p : s.split("&")) {
			int i = p.indexOf('=');
			if (i > 0)
				m.put(decode(p.substring(0, i)), decode(p.substring(i + 1)));
		}
		return m;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Splits a multipart body: text parts into fields, file parts saved and their URLs listed. */
	void multipart(byte[] body, String boundary, Map<String, String> fields, List<String> files) throws IOException {
		byte[] sep = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (fileName == null) {
				fields.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				String stored = (nextId++) + "_" + new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
				Files.write(new File(fileDir, stored).toPath(), data);
				files.add(base + "files/" + stored);
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- dispatch

	/** One request: the fields after the command, the caller (runner or null) and its headers. */
	static class Req {
		String[] f;
		JSONObject me;
		Headers h;
		String did;
		List<String> files;

		String s(int i) {
			return i < f.length && !"null".equals(f[i]) ? f[i] : "";
		}

		int n(int i) {
			try {
				return Integer.parseInt(s(i).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		double d(int i) {
			try {
				return Double.parseDouble(s(i).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	JSONObject call(String data, Headers h, List<String> files) throws Exception {
		Req r = new Req();
		r.h = h;
		r.did = String.valueOf(h.getFirst("did"));
		r.me = byToken(h.getFirst("t"));
		r.files = files;
		String plain = decipher(data, r);
		if (plain == null) {
			log("cannot decipher a request (did " + r.did + ")");
			return reply(-5, "密钥已过期，请重新登录", null);
		}
		String[] raw = plain.split(",", -1);
		r.f = new String[raw.length];
		for (int i = 0; i < raw.length; i++)
			r.f[i] = decode(raw[i]);
		int cmd = Integer.parseInt(raw[0]);
		boolean secret = Arrays.asList(15001, 15005, 15006, 3002, 3029, 3035, 11001).contains(cmd);
		log("cmd " + (secret ? raw[0] + " (fields hidden)" : plain.substring(0, Math.min(plain.length(), 80))) + (r.me != null ? "  (runner " + r.me.optString("UserId") + ")" : ""));
		try {
			if (r.me != null)
				position(r);
			if (r.me == null && !OPEN.contains(cmd) && replaced(h.getFirst("t")))
				throw new Fail(-4, "您的帐号在异地登录，请重新登录");
			if (r.me == null && !OPEN.contains(cmd))
				throw new Fail(-3, "登录已失效，请重新登录");
			JSONObject body = command(cmd, r);
			return reply(body != null && body.has("_State") ? (Integer) body.remove("_State") : 1, body != null && body.has("_Msg") ? (String) body.remove("_Msg") : "", body);
		} catch (Fail e) {
			return reply(e.state, e.getMessage(), e.body);
		} catch (org.json.JSONException e) {
			return reply(0, "数据错误: " + e.getMessage(), null);
		}
	}

	/** The session key of the device or the runner first, then the fixed keys, then any issued key. */
	String decipher(String data, Req r) throws Exception {
		if (data == null)
			return null;
		List<String> keys = new ArrayList<>();
		if (deviceKeys.containsKey(r.did))
			keys.add(deviceKeys.get(r.did));
		if (r.me != null)
			keys.add(r.me.optString("NewKey"));
		keys.addAll(Arrays.asList(FIXED_KEYS));
		keys.addAll(deviceKeys.values());
		for (JSONObject o : runners.values())
			keys.add(o.optString("NewKey"));
		for (String k : keys) {
			if (k == null || k.isEmpty())
				continue;
			try {
				String p = Cipher.decipher(data, k);
				if (p.matches("^\\d+(,[\\s\\S]*)?$"))
					return p;
			} catch (IllegalArgumentException e) {
				// not this key
			}
		}
		return null;
	}

	static JSONObject reply(int state, String msg, JSONObject body) throws Exception {
		JSONObject o = new JSONObject();
		o.put("State", state).put("Msg", msg == null ? "" : msg);
		if (body != null)
			o.put("Body", body);
		return o;
	}

	void position(Req r) throws Exception {
		String x = r.h.getFirst("x"), y = r.h.getFirst("y");
		if (x != null && y != null && !x.isEmpty() && !y.isEmpty())
			r.me.put("Lng", Double.parseDouble(x)).put("Lat", Double.parseDouble(y)).put("LocTime", now());
		String city = r.h.getFirst("city");
		if (city != null && !city.isEmpty())
			r.me.put("LocCity", decode(city));
		for (String k : new String[] { "JpushRegisterID", "XingeToken" })
			if (r.h.getFirst(k) != null)
				r.me.put(k, r.h.getFirst(k));
	}

	JSONObject command(int cmd, Req r) throws Exception {
		switch (cmd) {
		case 0: return handshake(r);
		case 15009: return baseConfig();
		case 15010: return cityConfig(r);
		case 1013: return cityList();
		case 15004: return ads();
		case 15002: return sendCode(r);
		case 15003: return submitCode(r, null);
		case 3044: return submitCode(r, r.me);
		case 15006: return resetPassword(r);
		case 15007: return commonQuestions(r);
		case 15005: return login(r);
		case 15001: return register(r);
		case 1012: return videos();
		case 1018: return blackList(r);
		case 5008: return uploadPackage(r);
		case 4008: return selfInfo(r.me);
		case 4009: return selfStatistics(r.me);
		case 3053: r.me.put("JpushRegisterID", r.s(1)).put("XingeToken", r.s(2)); return null;
		case 3054: return reportList(r);
		case 3055: return inviteList(r);
		case 3056: return grabSmallPacket(r);
		case 11002: return grabChatPacket(r);
		case 11003: return chatPacketState(r);
		case 11004: return chatPacketList(r);
		case 5001: return uploadImage(r);
		case 3012: return workState(r);
		case 3051: return new JSONObject().put("StopWorkingImage", abs(config.optString("StopWorkingImage")))
				.put("StopWorkingNote", config.optString("StopWorkingNote"));
		case 3060: return leave(r);
		case 3049: r.me.remove("Token"); r.me.put("WorkState", 0); queue(r.me).clear(); return null;
		case 3029: return cancelAgreement(r);
		case 3042: return need(r.me.optInt("CanChangeHead") == 1, "暂不能修改头像", null);
		case 3039: return level(r);
		case 4010: return completeInfo(r);
		case 3058: return need(r.s(1).equals(r.me.optString("DriverName")) && r.s(2).equalsIgnoreCase(r.me.optString("DriverIDCard")),
				"姓名或身份证号不正确", new JSONObject().put("Verified", 1));
		case 3035: return payPassword(r);
		case 3002: return modifyPassword(r);
		case 3045: return new JSONObject().put("FeedBackID", chatOf(r.me).getLong("ID"));
		case 3057: return invite("RecDriver", "RecUser");
		case 3047: return new JSONObject(invite("RecUser").toString().replace("{$pcode}", r.me.optString("PCode")));
		case 3038: r.me.append("Recommends", new JSONObject().put("Mobile", r.s(1)).put("Type", r.s(2)).put("AddTime", now())); return null;
		case 3061: return service();
		case 3052: return redPacket(r);
		case 3063: return countDownPacket(r);
		case 3014: return message(r);
		case 3041: return pushCheck(r);
		case 3030: order(r.s(2)).put("WifiList", r.s(1)); return null;
		case 3033: return group(r.s(1));
		case 11005: return mute(r);
		case 11001: return payRedPacket(r);
		case 7001: return submitFeedback(r);
		case 7002: return feedbackList(r);
		case 7003: return feedbackChat(r);
		case 7004: return problems(r);
		case 7006: return problemDetail(r);
		case 7007: problem(r.n(1)).put("IsSolve", r.n(2)); return null;
		case 14002: return location(r);
		case 4003: return hall(r);
		case 4001: return new JSONObject().put("AddressList", content.optJSONArray("AddressGroups"));
		case 14001: case 4004: return detail(r, cmd);
		case 3005: return grab(r, r.me, order(r.s(1)));
		case 4005: return grabRequest(r);
		case 4006: return grabQuery(r);
		case 3050: return confirmAssigned(r);
		case 4002: return myOrders(r);
		case 4007: return operate(r);
		case 3013: return cancelOrder(r);
		case 3059: offered(r, r.s(1)).append("Reports", new JSONObject().put("ReportNote", r.s(2)).put("ReportTime", now()).put("ReportResult", 0)); return null;
		case 3031: return transfer(r);
		case 3023: return sendReceiverCode(r);
		case 3046: return netPhones(r);
		case 3048: mine(r, r.s(1)).put("ReceiverPhone", r.s(2)); return null;
		case 3027: mine(r, r.s(1)).append("WaitNotes", new JSONObject().put("Note", r.s(2)).put("AddTime", now())); return null;
		case 3032: return collectMoney(r);
		default:
			throw new Fail(0, "未知命令 " + cmd);
		}
	}

	static JSONObject need(boolean ok, String msg, JSONObject body) throws Exception {
		if (!ok)
			throw new Fail(0, msg);
		return body;
	}

	// ---------------------------------------------------------------- start, config, account

	JSONObject handshake(Req r) throws Exception {
		String did = "D" + (nextId++), key = newKey();
		deviceKeys.put(did, key);
		String api = base + "api/";
		return new JSONObject().put("BaseUrl", api).put("SchoolBaseUrl", api).put("PagesUrl", base + "pages")
				.put("DriverUrl", api).put("SchoolDriverUrl", api).put("SchoolDriverRegisterUrl", base + "pages?action=register")
				.put("UploadUrl", base + "upload/").put("UploadOrderUrl", base + "upload/").put("DriverPushOrderUrl", api)
				.put("SchoolDriverPushOrderUrl", api).put("FeedBackUrl", api).put("DriverTeamBaseUrl", base + "pages")
				.put("IMUrl", api).put("Did", did).put("NewKey", key).put("SysTime", now()).put("UpdateForced", config.optString("UpdateForced", "0"))
				.put("UpdateUrl", abs(config.optString("UpdateUrl"))).put("UpdateNote", config.optString("UpdateNote"))
				.put("IsUpdateFromThird", config.optInt("IsUpdateFromThird"))
				.put("ConfigurationVersion", config.optInt("ConfigurationVersion"))
				.put("OpenedCitiesConfigVersion", config.optInt("OpenedCitiesConfigVersion")).put("PicCompressPercent", 70);
	}

	String newKey() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++)
			sb.append(chars.charAt(random.nextInt(chars.length())));
		return sb.toString();
	}

	JSONObject baseConfig() throws Exception {
		JSONObject list = new JSONObject(), sys = config.getJSONObject("SysConfig");
		for (Iterator<String> it = sys.keys(); it.hasNext();) {
			String k = it.next();
			list.put(k, new JSONObject().put("ConfigValue", sys.get(k)));
		}
		return new JSONObject().put("ListSysConfig", list)
				.put("SubscribeOrderAheadPushTime", config.optInt("SubscribeOrderAheadPushTime"))
				.put("VoiceAddresslist", config.optJSONArray("VoiceAddresslist"));
	}

	JSONObject city(String idOrName) throws Exception {
		for (JSONObject c : cities)
			if (c.optString("CityID").equals(idOrName) || c.optString("CityName").equals(idOrName))
				return c;
		return null;
	}

	JSONObject cityConfig(Req r) throws Exception {
		JSONObject c = city(r.s(1));
		if (c == null)
			c = city(r.s(2));
		if (c == null)
			throw new Fail(0, "该城市暂未开通");
		return new JSONObject(c.getJSONObject("Config").toString()).put("CityName", c.get("CityName"))
				.put("CityID", c.get("CityID")).put("ConfigVer", c.optInt("ConfigVer"));
	}

	JSONObject cityList() throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : cities)
			a.put(new JSONObject().put("CityName", c.get("CityName")).put("CityID", c.get("CityID")).put("AgentID", c.opt("AgentID")));
		return new JSONObject().put("OpenCitylist", a);
	}

	JSONObject ads() throws Exception {
		JSONArray a = new JSONArray();
		JSONArray ads = content.optJSONArray("Ads");
		for (int i = 0; ads != null && i < ads.length(); i++) {
			JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
			a.put(ad.put("TitlePic", abs(ad.optString("TitlePic"))).put("ActivityUrl", abs(ad.optString("ActivityUrl"))));
		}
		JSONObject s = content.optJSONObject("StartUp");
		JSONObject b = new JSONObject().put("ActivityList", a);
		if (s != null)
			b.put("StartUpPhotoUrl", abs(s.optString("StartUpPhotoUrl"))).put("StartUpJumpUrl", abs(s.optString("StartUpJumpUrl")))
					.put("StartUpEndDate", s.optString("StartUpEndDate"));
		return b;
	}

	/** A relative content URL made absolute on this server. */
	String abs(String u) {
		return u.isEmpty() || u.startsWith("http") ? u : base + u;
	}

	JSONObject byPhone(String phone) throws Exception {
		for (JSONObject o : runners.values())
			if (o.optString("Phone").equals(phone))
				return o;
		return null;
	}

	boolean replaced(String token) {
		for (JSONObject o : runners.values())
			if (token != null && !token.isEmpty() && token.equals(o.optString("ReplacedToken")))
				return true;
		return false;
	}

	JSONObject byToken(String token) throws Exception {
		if (token == null || token.isEmpty())
			return null;
		for (JSONObject o : runners.values())
			if (token.equals(o.optString("Token", null)))
				return o;
		return null;
	}

	JSONObject sendCode(Req r) throws Exception {
		int biz = r.n(1);
		String phone = r.s(2);
		if (!phone.matches(config.getJSONObject("SysConfig").optString("MobileValidateRule", ".+")))
			throw new Fail(0, "手机号格式不正确");
		JSONObject who = byPhone(phone);
		if ((biz == 4 || biz == 20) && who != null)
			throw new Fail(-10021, "该手机号已注册");
		if ((biz == 2 || biz == 15 || biz == 23) && who == null)
			throw new Fail(0, "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000), String.valueOf(biz) });
		log("SMS to " + phone + ": your verification code is " + code);
		return new JSONObject().put("Content", "验证码已发送至" + phone);
	}

	/** The last code sent to that phone (for tests and the launcher's log). */
	public synchronized String lastCode(String phone) throws Exception {
		String[] c = smsCodes.get(phone);
		return c == null ? null : c[0];
	}

	void checkCode(String phone, String code) throws Exception {
		String[] c = smsCodes.get(phone);
		if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis())
			throw new Fail(0, "验证码错误或已过期");
		smsCodes.remove(phone);
	}

	/** 15003 (no caller: phone verification) and 3044 (caller: change of phone to PhoneNo). */
	JSONObject submitCode(Req r, JSONObject caller) throws Exception {
		String phone = r.s(1);
		String[] sent = smsCodes.get(phone);
		checkCode(phone, r.s(3));
		if (caller == null) // a check before the step that uses the code (15006 reset): the code stays valid for it
			smsCodes.put(phone, sent);
		JSONObject who = caller != null ? caller : byPhone(phone);
		if (caller != null) {
			if (byPhone(phone) != null && byPhone(phone) != caller)
				throw new Fail(0, "该手机号已注册");
			caller.put("Phone", phone);
		}
		if (who == null)
			return new JSONObject().put("Token", "").put("NewKey", deviceKeys.getOrDefault(r.did, ""));
		session(who, r.did);
		return new JSONObject().put("Token", who.getString("Token")).put("NewKey", who.getString("NewKey"));
	}

	void session(JSONObject who, String did) throws Exception {
		if (who.has("Token") && did != null && !did.equals(who.optString("Did")))
			who.put("ReplacedToken", who.getString("Token")); // a login on another device: the old session is told so
		who.put("Did", String.valueOf(did));
		who.put("Token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong())).put("NewKey", newKey());
		if (did != null && deviceKeys.containsKey(did))
			deviceKeys.put(did, who.getString("NewKey"));
	}

	JSONObject resetPassword(Req r) throws Exception {
		JSONObject who = byPhone(r.s(1));
		if (who == null)
			throw new Fail(-100802, "该手机号未注册");
		checkCode(r.s(1), r.s(2));
		if (r.s(3).length() < 6)
			throw new Fail(0, "密码至少6位");
		who.put("Password", r.s(3));
		return null;
	}

	JSONObject commonQuestions(Req r) throws Exception {
		JSONArray q = content.getJSONObject("Questions").optJSONArray(r.s(1)), a = new JSONArray();
		for (int i = 0; q != null && i < q.length(); i++)
			a.put(new JSONObject().put("Problem", q.getString(i)).put("id", i + 1));
		return new JSONObject().put("Problemlist", a).put("_Msg", r.s(1).equals("3") ? content.optString("CancelNotice") : ""); // 3: the notice before cancelling the agreement
	}

	static final String[] PROFILE = { "UserId", "PCode", "CityName", "DriverName", "DriverIDCard", "DriverSchoolName",
			"DriverSex", "CanChangeHead", "AccountStateName", "RegistrationTime", "HallRecommendText", "RecommendDriverClickUrl",
			"RecommendUserClickUrl", "StartupPageImg", "StartupPageUrl", "StartupPageShowShare", "DriverGloryInfo",
			"LoginPopoverPromptList" };

	JSONObject login(Req r) throws Exception {
		JSONObject who = byPhone(r.s(1));
		if (who == null)
			throw new Fail(-100802, "该手机号未注册");
		if (!who.optString("Password").equals(r.s(2)))
			throw new Fail(-100805, "密码错误");
		session(who, r.did);
		JSONObject b = new JSONObject().put("Token", who.get("Token")).put("NewKey", who.get("NewKey"));
		for (String k : PROFILE)
			b.put(k, who.opt(k));
		return b.put("StartupPageUrl", abs(who.optString("StartupPageUrl"))).put("StartupPageImg", abs(who.optString("StartupPageImg")))
				.put("RecommendPhone", who.optString("Phone")).put("RecommendDriverUrl", abs("pages?action=register&p=" + who.optString("PCode")))
				.put("RecommendUserUrl", abs("qr?p=" + who.optString("PCode"))).put("BadScoreDesc", config.optString("BadScoreDesc"))
				.put("IsSetPayPwd", who.optString("PayPassword").isEmpty() ? 0 : 1).put("StartWorkPhoto", who.optInt("StartWorkPhoto"))
				.put("StartWorkState", who.optInt("WorkState")).put("IsSchoolDriver", who.optInt("DriverType") == 3 ? 1 : 0);
	}

	JSONObject register(Req r) throws Exception {
		String phone = r.s(1);
		if (byPhone(phone) != null)
			throw new Fail(-10021, "该手机号已注册");
		checkCode(phone, r.s(3));
		if (r.s(2).length() < 6)
			throw new Fail(0, "密码至少6位");
		JSONObject c = city(r.s(4));
		String id = String.valueOf(nextId++);
		JSONObject o = new JSONObject().put("UserId", id).put("Phone", phone).put("Password", r.s(2)).put("PayPassword", "")
				.put("CityID", c == null ? 0 : c.opt("CityID")).put("CityName", c == null ? "" : c.opt("CityName"))
				.put("PCode", "R" + id).put("Referee", r.s(5)).put("AccountState", 0).put("AccountStateName", "待完善资料")
				.put("ExamState", 0).put("Money", 0.0).put("WorkState", 0).put("RegistrationTime", now()).put("CanChangeHead", 1)
				.put("RedPackets", new JSONArray()).put("MaxGoingOrderNum", 5);
		runners.put(id, o);
		return null;
	}

	JSONObject videos() throws Exception {
		JSONArray v = content.optJSONArray("Videos"), a = new JSONArray();
		for (int i = 0; v != null && i < v.length(); i++) {
			JSONObject o = v.getJSONObject(i);
			File f = new File(fileDir, o.getString("ResourceName"));
			a.put(new JSONObject().put("ResourceName", o.get("ResourceName")).put("ResourceSize", money(f.length() / 1048576.0))
					.put("ResourceUrl", abs(o.getString("ResourceUrl"))));
		}
		return new JSONObject().put("Resourcelist", a);
	}

	JSONObject blackList(Req r) throws Exception {
		JSONObject who = runners.get(r.s(2));
		if (who == null)
			throw new Fail(0, "用户不存在");
		who.put("BlackApps", r.s(1));
		return null;
	}

	JSONObject uploadPackage(Req r) throws Exception {
		JSONObject who = runners.get(r.s(r.f.length - 1));
		if (who == null || r.files.isEmpty())
			throw new Fail(0, "上传失败");
		who.put("Package", r.files.get(0));
		return null;
	}

	// ---------------------------------------------------------------- work, profile, wallet

	boolean going(int s) {
		return s >= GRABBED && s < FINISHED || s == 41 || s == 42 || s == 61 || s == 62;
	}

	List<JSONObject> myOrders(JSONObject me, int state) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : orders.values())
			if (me.optString("UserId").equals(o.optString("DriverId")) && (state == GRABBED ? going(o.optInt("State")) : o.optInt("State") == state))
				l.add(o);
		return l;
	}

	List<JSONObject> finishedOn(JSONObject me, String day) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : myOrders(me, FINISHED))
			if (o.optString("State10Time").startsWith(day))
				l.add(o);
		return l;
	}

	static double sum(List<JSONObject> l) throws Exception {
		double s = 0;
		for (JSONObject o : l)
			s += o.optDouble("FreightMoney", 0);
		return s;
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	JSONObject selfInfo(JSONObject me) throws Exception {
		String today = now().substring(0, 10);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		JSONArray packets = new JSONArray();
		JSONArray rp = me.optJSONArray("RedPackets");
		for (int i = 0; rp != null && i < rp.length(); i++)
			if (!rp.getJSONObject(i).optBoolean("Opened"))
				packets.put(new JSONObject().put("Id", rp.getJSONObject(i).get("Id")).put("Type", rp.getJSONObject(i).opt("Type")));
		long online = me.optInt("WorkState") == 1 ? (System.currentTimeMillis() - me.optLong("WorkSince")) / 1000 : 0;
		JSONObject cd = me.optJSONObject("CountdownPacket");
		JSONObject b = new JSONObject().put("AccountState", me.optInt("AccountState")).put("ExamState", me.optInt("ExamState"))
				.put("GoingOrderNum", myOrders(me, GRABBED).size()).put("OnlineTime", online / 3600 + "小时" + online % 3600 / 60 + "分")
				.put("OnlineTimeInt", online).put("TodayFinishNum", finishedOn(me, today).size())
				.put("TodayFinishMoney", money(sum(finishedOn(me, today)))).put("YesterdayFinishNum", finishedOn(me, yesterday).size())
				.put("YesterdayFinishMoney", money(sum(finishedOn(me, yesterday)))).put("DriverFace", me.optString("DriverFace"))
				.put("StarLevel", me.optInt("StarLevel")).put("DriverType", me.optInt("DriverType"))
				.put("DriverTypeName", me.optString("DriverTypeName")).put("ServiceScore", me.optString("ServiceScore"))
				.put("IsAllowSpeak", muted(me) ? 1 : 0).put("SysTime", now()).put("PhotoReview", me.optString("PhotoReview"))
				.put("BroadcastOrderState", me.optInt("BroadcastOrderState", 1)).put("MileStoneSwitch", 0).put("IsInterceptPushOrder", me.optInt("IsInterceptPushOrder"))
				.put("RedPacketList", packets).put("IMRedPacketPayType", "0,1,2").put("AccountBalance", money(me.optDouble("Money")))
				.put("AppointState", me.has("Leave") ? 1 : 0).put("CountdownRedPacketState", cd == null ? 0 : cdState(me, cd))
				.put("RedPacketCountdownTime", cd == null ? 0 : cd.optInt("RedPacketCountdown")).put("GroupId", me.optString("GroupId"))
				.put("JIMGid", me.optInt("GroupId")).put("JIMUName", "runner_" + me.optString("UserId")).put("JIMUPwd", "im" + me.optString("UserId"));
		// The group's leader and commissar may mute its members (11005).
		JSONObject g = groups.get(me.optString("GroupId"));
		String id = me.optString("UserId");
		b.put("IsNotSpeakPermissions", g != null && (id.equals(g.optString("TeamLeaderID")) || id.equals(g.optString("CommissarID"))) ? 1 : 0);
		if (me.has("Leave"))
			b.put("AppointTime", me.getJSONObject("Leave").optString("EndTime")).put("ThawTime", me.getJSONObject("Leave").optString("EndTime"));
		boolean normal = me.optInt("AccountState") == 1; // sent empty then: the app keeps the last ones it was sent
		b.put("StateContent", normal ? "" : me.optString("AccountStateName")).put("StateActionTitle", normal ? "" : me.optString("StateActionTitle"))
				.put("StateActionLink", normal ? "" : me.optString("StateActionLink"));
		return b;
	}

	boolean muted(JSONObject me) throws Exception {
		JSONObject g = groups.get(me.optString("GroupId"));
		return g != null && list(g.getJSONArray("Muted")).contains(me.optString("UserId"));
	}

	List<String> queue(JSONObject me) throws Exception {
		return queues.computeIfAbsent(me.optString("UserId"), k -> new ArrayList<>());
	}

	/** Puts an open order into the announce queue of every working runner of its city (but one). */
	void announce(JSONObject order, String except) throws Exception {
		for (JSONObject r : runners.values())
			if (r.optInt("WorkState") == 1 && !r.optString("UserId").equals(except)
					&& r.optString("CityID").equals(order.optString("CityID")) && !queue(r).contains(order.getString("OrderID")))
				queue(r).add(order.getString("OrderID"));
	}

	JSONObject workState(Req r) throws Exception {
		int ws = r.n(1), type = r.n(2);
		JSONObject me = r.me;
		switch (type) {
		case 1:
			if (ws == 1 && me.has("Leave"))
				throw new Fail(0, "请假中，请先结束请假");
			if (ws == 1 && me.optInt("AccountState") != 1)
				throw new Fail(0, "账号状态异常，暂不能开工");
			if (ws == 1 && me.optInt("WorkState") != 1)
				me.put("WorkSince", System.currentTimeMillis());
			me.put("WorkState", ws);
			if (!r.s(3).isEmpty())
				me.put("TransportMode", r.s(3));
			queue(me).clear();
			if (ws == 1)
				for (JSONObject o : orders.values())
					if (o.optInt("State") == OPEN_STATE && o.optString("CityID").equals(me.optString("CityID")))
						queue(me).add(o.getString("OrderID"));
			break;
		case 2: me.put("HotBox", ws); break;
		case 3: me.put("AcceptForceAssign", ws); break;
		case 4: me.put("BroadcastOrderState", ws); break;
		case 5: me.put("JumpTakeOrder", ws); break;
		case 6: me.put("TransportMode", r.s(3)); break;
		default: throw new Fail(0, "未知操作");
		}
		return null;
	}

	JSONObject leave(Req r) throws Exception {
		JSONObject me = r.me;
		int left = me.optInt("RemainingLeaveNum", config.optInt("RemainingLeaveNum"));
		switch (r.n(1)) {
		case 1:
			if (left <= 0)
				throw new Fail(0, "本月请假次数已用完");
			if (!myOrders(me, GRABBED).isEmpty())
				throw new Fail(0, "还有进行中的订单");
			me.put("Leave", new JSONObject().put("StartTime", r.s(2)).put("EndTime", r.s(3)).put("Note", r.s(4))
					.put("StateName", me.optString("AccountStateName"))).put("RemainingLeaveNum", left - 1).put("WorkState", 0)
					.put("AccountState", -7).put("AccountStateName", "暂停接单中");
			queue(me).clear();
			break;
		case 2:
			if (!me.has("Leave"))
				throw new Fail(0, "当前没有请假");
			me.put("AccountState", 1).put("AccountStateName", ((JSONObject) me.remove("Leave")).optString("StateName"));
			break;
		}
		return new JSONObject().put("RemainingLeaveNum", me.optInt("RemainingLeaveNum", left));
	}

	JSONObject cancelAgreement(Req r) throws Exception {
		if (!r.me.optString("Password").equals(r.s(1)))
			throw new Fail(0, "密码错误");
		r.me.put("AgreementCancelled", r.s(2)).put("AccountState", 0).put("AccountStateName", "已解约").put("WorkState", 0);
		return null;
	}

	JSONObject level(Req r) throws Exception {
		JSONArray hist = r.me.optJSONArray("GradeHistory"), page = new JSONArray();
		int from = Math.max(0, r.n(1) - 1) * 20;
		for (int i = from; hist != null && i < Math.min(hist.length(), from + 20); i++)
			page.put(hist.get(i));
		JSONArray grades = content.optJSONArray("Grades");
		String name = "";
		for (int i = 0; grades != null && i < grades.length(); i++)
			if (grades.getJSONObject(i).optInt("Grade") == r.me.optInt("SyntheticGrade"))
				name = grades.getJSONObject(i).optString("GradeName");
		List<JSONObject> done = myOrders(r.me, FINISHED);
		return new JSONObject().put("Title", name).put("HowUpgradePage", abs("pages?action=4029"))
				.put("SyntheticGradeScore", r.me.optInt("GradeScore")).put("GrdeDetailList", page).put("GrdeList", grades)
				.put("TotalFinishMoney", money(sum(done))).put("TotalFinishNum", done.size()).put("NowSyntheticGrade", r.me.optInt("SyntheticGrade")).put("PromotionTips", "恭喜您晋升为" + name)
				.put("TotalGoodCommentNum", r.me.optInt("GoodComments")).put("GloryShareUrl", abs("pages?action=4055"));
	}

	JSONObject completeInfo(Req r) throws Exception {
		String[] keys = { "DriverName", "DriverIDCard", "DriverFace", "IdFrontPhoto", "IdBakPhoto", "HandheIDPhoto",
				"SecondPhone", "SchoolCode", "SchoolCard" };
		if (r.s(1).isEmpty() || r.s(2).isEmpty())
			throw new Fail(0, "请填写姓名和身份证号");
		for (int i = 0; i < keys.length; i++)
			r.me.put(keys[i], r.s(i + 1));
		if (r.me.optInt("AccountState") == 0)
			r.me.put("AccountState", -3).put("AccountStateName", "资料审核中").put("PhotoReview", "头像审核中");
		return null;
	}

	JSONObject payPassword(Req r) throws Exception {
		JSONObject me = r.me;
		if (!r.s(2).isEmpty()) {
			if (!r.s(2).equals(me.optString("PayPassword")))
				throw new Fail(0, "原支付密码错误");
		} else if (!r.s(3).isEmpty()) {
			checkCode(me.optString("Phone"), r.s(3));
		} else if (!r.s(4).equals(me.optString("Password"))) {
			throw new Fail(0, "登录密码错误");
		}
		if (!r.s(5).matches("\\d{6}"))
			throw new Fail(0, "支付密码须为6位数字");
		me.put("PayPassword", r.s(5));
		return null;
	}

	JSONObject modifyPassword(Req r) throws Exception {
		if (!r.me.optString("Password").equals(r.s(1)))
			throw new Fail(0, "原密码错误");
		if (r.s(2).length() < 6)
			throw new Fail(0, "密码至少6位");
		r.me.put("Password", r.s(2));
		return null;
	}

	JSONObject invite(String... which) throws Exception {
		JSONObject inv = content.getJSONObject("Invite"), b = new JSONObject();
		for (String w : which) {
			JSONObject o = new JSONObject(inv.getJSONObject(w).toString());
			o.put("BackgroundImg", abs(o.optString("BackgroundImg"))).put("InvitationRulePageUrl", abs(o.optString("InvitationRulePageUrl")));
			JSONArray l = o.getJSONArray("ShareList");
			for (int i = 0; i < l.length(); i++)
				l.getJSONObject(i).put("ShareUrl", abs(l.getJSONObject(i).optString("ShareUrl")));
			b.put(w, o);
		}
		return b;
	}

	JSONObject service() throws Exception {
		JSONObject s = content.getJSONObject("Service");
		JSONArray items = s.getJSONArray("SelfServiceItems");
		for (int i = 0; i < items.length(); i++)
			items.getJSONObject(i).put("Icon", abs(items.getJSONObject(i).optString("Icon")));
		return new JSONObject().put("WelcomeWords", s.optString("WelcomeWords")).put("SelfServiceSwitch", 1)
				.put("OnlineCustomerServiceSwitch", 1).put("CustomerServiceHotlineSwitch", 1)
				.put("ServicePhone", config.getJSONObject("SysConfig").optString("ServicePhone"))
				.put("SelfServiceItems", items).put("ProblemList", problemsOf(-1, false));
	}

	JSONObject redPacket(Req r) throws Exception {
		JSONArray rp = r.me.optJSONArray("RedPackets");
		JSONObject p = null;
		for (int i = 0; rp != null && i < rp.length(); i++)
			if (rp.getJSONObject(i).optString("Id").equals(r.s(1)))
				p = rp.getJSONObject(i);
		if (p == null)
			throw new Fail(-3052100, "红包不存在");
		if (p.optBoolean("Opened"))
			throw new Fail(-3052100, "红包已领取");
		if (r.n(3) == 2) {
			p.put("Opened", true).put("OpenTime", now());
			credit(r.me, p.optDouble("Money"));
		}
		return new JSONObject().put("HeadContent", p.optString("HeadContent")).put("CenterContent", p.optString("CenterContent"))
				.put("FootContent", p.optString("FootContent")).put("Money", money(p.optDouble("Money")))
				.put("UserPhoto", r.me.optString("DriverFace"));
	}

	void credit(JSONObject me, double m) throws Exception {
		me.put("Money", Math.round((me.optDouble("Money") + m) * 100) / 100.0);
	}

	/** As the app numbers them: 1 to be opened (target reached), 2 running, 4 opened or closed. */
	int cdState(JSONObject me, JSONObject cd) throws Exception {
		if (cd.optBoolean("Closed") || cd.optBoolean("Opened"))
			return 4;
		return finishedOn(me, now().substring(0, 10)).size() >= cd.optInt("TargetOrderNum") ? 1 : 2;
	}

	JSONObject countDownPacket(Req r) throws Exception {
		JSONObject cd = r.me.optJSONObject("CountdownPacket");
		if (cd == null || !r.s(2).isEmpty() && !cd.optString("RedPacketId").equals(r.s(2)))
			throw new Fail(0, "红包不存在");
		if (r.n(1) == 2) {
			if (cdState(r.me, cd) != 1)
				throw new Fail(0, "任务尚未完成");
			cd.put("Opened", true);
			credit(r.me, cd.optDouble("RedPacketMoney"));
		} else if (r.n(1) == 3) {
			cd.put("Closed", true);
		}
		int done = finishedOn(r.me, now().substring(0, 10)).size();
		return new JSONObject().put("RedPacketCode", cd.optBoolean("Opened") ? 2 : 1).put("RedPacketState", cdState(r.me, cd))
				.put("RedPacketNote", cd.optString("RedPacketNote")).put("RedPacketMoney", money(cd.optDouble("RedPacketMoney")))
				.put("RedPacketType", 1).put("TargetOrderNum", cd.optInt("TargetOrderNum")).put("FinishedOrderNum", done)
				.put("SurplusOfRedPacket", Math.max(0, cd.optInt("TargetOrderNum") - done)).put("SysTime", now())
				.put("RedPacketCountdown", cd.optInt("RedPacketCountdown"));
	}

	JSONObject message(Req r) throws Exception {
		JSONArray m = content.optJSONArray("Messages");
		for (int i = 0; m != null && i < m.length(); i++)
			if (m.getJSONObject(i).optString("Messageid").equals(r.s(1))) {
				JSONObject o = m.getJSONObject(i);
				return new JSONObject().put("Url", abs(o.optString("Url"))).put("Info", o.optString("Info"))
						.put("Title", o.optString("Title")).put("AddTime", o.optString("AddTime"));
			}
		throw new Fail(0, "消息不存在");
	}

	/** The push self-check: sends the test push (InfoType 24) through the listener, if one is set. */
	JSONObject pushCheck(Req r) throws Exception {
		r.me.put("PushCheckTime", now());
		if (pushListener != null)
			pushListener.push(r.me.optString("UserId"), new JSONObject().put("infotype", 24).put("MsgTitle", "push test")
					.put("MsgContent", "push test").put("SysTime", now()));
		return null;
	}

	JSONObject group(String id) throws Exception {
		JSONObject g = groups.get(id);
		if (g == null)
			throw new Fail(0, "群组不存在");
		JSONArray members = new JSONArray(), ids = g.getJSONArray("Members");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject m = runners.get(ids.getString(i));
			if (m != null)
				members.put(new JSONObject().put("DriverID", m.get("UserId")).put("DriverName", m.optString("DriverName"))
						.put("DriverPhoto", m.optString("DriverFace")).put("IsAllowSpeak", muted(m) ? 1 : 0)
						.put("DriveBadge", "").put("JobNumber", m.optString("PCode")));
		}
		JSONObject b = new JSONObject();
		for (String k : new String[] { "GroupName", "GroupSlogan", "TeamLeaderID", "CommissarID", "CityID", "GroupNotice" })
			b.put(k, g.opt(k));
		return b.put("GroupMembers", members);
	}

	JSONObject mute(Req r) throws Exception {
		JSONObject g = groups.get(r.s(2));
		if (g == null)
			throw new Fail(0, "群组不存在");
		String me = r.me.optString("UserId");
		if (!me.equals(g.optString("TeamLeaderID")) && !me.equals(g.optString("CommissarID")))
			throw new Fail(0, "没有禁言权限");
		List<Object> muted = list(g.getJSONArray("Muted"));
		muted.remove(r.s(1));
		if (r.n(3) == 1)
			muted.add(r.s(1));
		g.put("Muted", new JSONArray(muted));
		return null;
	}

	JSONObject payRedPacket(Req r) throws Exception {
		double m = r.d(2);
		int payType = r.n(9);
		JSONObject sys = config.getJSONObject("SysConfig");
		if (m <= 0 || m > sys.optDouble("DriverRedPacketMaxMoney", 200) || r.n(3) < 1 || r.n(3) > sys.optInt("DriverRedPacketMaxNum", 100))
			throw new Fail(0, "红包金额或个数不正确");
		String id = String.valueOf(nextId++);
		JSONObject p = new JSONObject().put("PacketID", id).put("PacketCode", "P" + id).put("PacketType", r.n(1)).put("Money", m)
				.put("Number", r.n(3)).put("PerMoney", r.d(4)).put("Password", r.s(5)).put("Title", r.s(6)).put("GroupID", r.s(7))
				.put("SenderId", r.me.optString("UserId")).put("Grabs", new JSONArray()).put("AddTime", now());
		if (payType == 1 || payType == 2) {
			if (!r.me.optString("PayPassword").equals(r.s(8)))
				throw new Fail(0, "支付密码错误");
			if (r.me.optDouble("Money") < m)
				throw new Fail(0, "余额不足");
			credit(r.me, -m);
			p.put("Paid", true);
		}
		chatPackets.put(id, p);
		JSONObject pay = pay(p.getString("PacketCode"), m);
		boolean wallet = payType == 1 || payType == 2;
		return new JSONObject().put("PacketID", id).put("PacketCode", p.get("PacketCode"))
				.put("RedPacketUrl", wallet ? "" : pay.get("OrderUrl")).put("WzfPara", wallet ? "" : pay.get("WzfPara"));
	}

	/** 4009: the profile page's figures, computed from the runner's orders. */
	JSONObject selfStatistics(JSONObject me) throws Exception {
		List<JSONObject> today = finishedOn(me, now().substring(0, 10)), all = myOrders(me, FINISHED);
		JSONArray functions = new JSONArray();
		for (String a : new String[] { "4002", "4018", "4029", "##goToSettingAction", "##goToCustomerServicesAction" })
			functions.put(new JSONObject().put("Title", content.getJSONObject("Pages").optString(a)).put("Content", "")
					.put("Url", a.startsWith("##") ? a : abs("pages?action=" + a)).put("Icon", ""));
		return new JSONObject().put("UserId", me.get("UserId")).put("SyntheticGrade", me.optInt("SyntheticGrade"))
				.put("RealName", me.optString("DriverName")).put("JobNumber", me.optString("PCode")).put("Photo", me.optString("DriverFace"))
				.put("PCode", me.optString("PCode")).put("Money", money(me.optDouble("Money")))
				.put("MaxGoingOrderNum", me.optInt("MaxGoingOrderNum", 5)).put("MaxGoingQuickOrderNum", me.optInt("MaxGoingOrderNum", 5))
				.put("AccountState", me.optInt("AccountState")).put("AccountStateIcon", me.optInt("AccountState"))
				.put("AccountStateName", me.optString("AccountStateName")).put("RobOrderScore", me.optInt("GradeScore"))
				.put("OrderServiceScore", me.optDouble("ServiceScore", 0) * 20).put("RecommendScore", me.optJSONArray("Recommends") == null ? 0 : me.getJSONArray("Recommends").length())
				.put("HowUpgradePage", abs("pages?action=4029")).put("GradeScorePage", abs("pages?action=4055"))
				.put("RecommendScorePage", abs("pages?action=4001")).put("RobOrderScorePage", abs("pages?action=4001"))
				.put("ServiceScorePage", abs("pages?action=4001")).put("TodayFinishNum", today.size())
				.put("TodayFinishMoney", money(sum(today))).put("TodayDistance", String.format("%.1f", route(today) / 1000)).put("TotalFinishNum", all.size())
				.put("TotalFinishMoney", money(sum(all))).put("TotalDistance", String.format("%.1f", route(all) / 1000)).put("BadScore", me.optInt("BadScore", 100))
				.put("StatisticsDate", now().substring(0, 10)).put("NeedTrain", me.optInt("ExamState") == 1 ? 0 : 1)
				.put("ThawTime", me.optString("ThawTime")).put("FunctionList", functions);
	}

	/** Metres from pickup to destination over the orders. */
	static double route(List<JSONObject> l) throws Exception {
		double m = 0;
		for (JSONObject o : l) {
			String[] e = o.optString("EndLocation").split(",");
			if (e.length > 1)
				m += Math.max(0, distance(o.optString("StartLocation"), Double.parseDouble(e[0]), Double.parseDouble(e[1])));
		}
		return m;
	}

	JSONObject reportList(Req r) throws Exception {
		JSONArray a = order(r.s(1)).optJSONArray("Reports");
		return new JSONObject().put("ReportList", a == null ? new JSONArray() : a);
	}

	/** 3055: the people the runner invited (3038) and the runners registered with the runner as referee. */
	JSONObject inviteList(Req r) throws Exception {
		JSONArray a = new JSONArray();
		JSONArray rec = r.me.optJSONArray("Recommends");
		for (int i = 0; rec != null && i < rec.length(); i++) {
			JSONObject o = rec.getJSONObject(i);
			JSONObject joined = byPhone(o.optString("Mobile"));
			a.put(new JSONObject().put("Mobile", o.optString("Mobile")).put("MsgRemind", "").put("InviteState", joined != null ? "已注册" : "未注册")
					.put("RegisterDate", joined != null ? joined.optString("RegistrationTime") : o.optString("AddTime"))
					.put("AwardDesc", joined != null ? "已注册" : "未注册").put("AwardType", "邀请奖励").put("AwardValue", "0元"));
		}
		for (JSONObject o : runners.values())
			if (!o.optString("Referee").isEmpty() && (o.optString("Referee").equals(r.me.optString("Phone")) || o.optString("Referee").equals(r.me.optString("PCode"))))
				a.put(new JSONObject().put("Mobile", o.optString("Phone")).put("MsgRemind", "").put("InviteState", "已注册")
						.put("RegisterDate", o.optString("RegistrationTime")).put("AwardDesc", "已注册").put("AwardType", "邀请奖励").put("AwardValue", "0元"));
		return new JSONObject().put("Summary", "已邀请{" + a.length() + "}人").put("Type", r.n(1)).put("RecordDesc", "邀请记录")
				.put("InviteList", a);
	}

	/** 3056: the home screen's small red packet (one of the runner's RedPackets). */
	JSONObject grabSmallPacket(Req r) throws Exception {
		JSONArray rp = r.me.optJSONArray("RedPackets");
		for (int i = 0; rp != null && i < rp.length(); i++) {
			JSONObject p = rp.getJSONObject(i);
			if (!p.optString("Id").equals(r.s(1)))
				continue;
			if (p.optBoolean("Opened"))
				throw new Fail(0, "红包已领取", new JSONObject().put("StateMsg", "红包已领取").put("GrabMoney", 0));
			p.put("Opened", true).put("OpenTime", now());
			credit(r.me, p.optDouble("Money"));
			return new JSONObject().put("GrabMoney", p.optDouble("Money")).put("StateMsg", "已存入钱包");
		}
		throw new Fail(0, "红包不存在", new JSONObject().put("StateMsg", "红包不存在").put("GrabMoney", 0));
	}

	JSONObject chatPacket(Req r) throws Exception {
		JSONObject p = chatPackets.get(r.s(1));
		if (p == null)
			throw new Fail(0, "红包不存在", new JSONObject().put("StateMsg", "红包不存在"));
		return p;
	}

	static JSONObject grabOf(JSONObject p, String userId) throws Exception {
		JSONArray g = p.getJSONArray("Grabs");
		for (int i = 0; i < g.length(); i++)
			if (g.getJSONObject(i).optString("UserId").equals(userId))
				return g.getJSONObject(i);
		return null;
	}

	/** 1 can be grabbed, 2 all grabbed, 3 grabbed by the caller, 0 unpaid. */
	int packetState(JSONObject p, JSONObject me) throws Exception {
		if (grabOf(p, me.optString("UserId")) != null)
			return 3;
		if (!p.optBoolean("Paid"))
			return 0;
		return p.getJSONArray("Grabs").length() >= p.optInt("Number") ? 2 : 1;
	}

	JSONObject grabChatPacket(Req r) throws Exception {
		JSONObject p = chatPacket(r);
		int st = packetState(p, r.me);
		if (st != 1)
			throw new Fail(0, st == 3 ? "已经抢过了" : st == 2 ? "红包已抢完" : "红包未支付",
					new JSONObject().put("StateMsg", st == 3 ? "已经抢过了" : st == 2 ? "手慢了，红包已抢完" : "红包未支付"));
		if (!p.optString("Password").isEmpty() && !p.optString("Password").equals(r.s(3)))
			throw new Fail(0, "口令错误", new JSONObject().put("StateMsg", "口令错误"));
		JSONArray g = p.getJSONArray("Grabs");
		double left = p.optDouble("Money"), got;
		for (int i = 0; i < g.length(); i++)
			left -= g.getJSONObject(i).optDouble("Money");
		int rest = p.optInt("Number") - g.length();
		if (p.optInt("PacketType") != 1)
			got = Math.min(left, p.optDouble("PerMoney"));
		else if (rest == 1)
			got = left;
		else
			got = Math.max(0.01, Math.floor(random.nextDouble() * (left / rest * 2) * 100) / 100);
		got = Math.round(got * 100) / 100.0;
		g.put(new JSONObject().put("UserId", r.me.optString("UserId")).put("Money", got).put("Time", now()));
		credit(r.me, got);
		return new JSONObject().put("GrabMoney", got).put("StateMsg", "已存入钱包");
	}

	JSONObject chatPacketState(Req r) throws Exception {
		JSONObject p = chatPacket(r);
		int st = packetState(p, r.me);
		return new JSONObject().put("RedPacketState", st).put("IsRob", st == 3 ? 1 : 0).put("RedPacketType", p.optInt("PacketType"))
				.put("StateMsg", st == 1 ? p.optString("Title") : st == 2 ? "红包已抢完" : st == 3 ? "已经抢过了" : "红包未支付");
	}

	JSONObject chatPacketList(Req r) throws Exception {
		JSONObject p = chatPacket(r), sender = runners.get(p.optString("SenderId"));
		JSONArray g = p.getJSONArray("Grabs"), a = new JSONArray();
		boolean done = g.length() >= p.optInt("Number");
		double best = 0;
		for (int i = 0; i < g.length(); i++)
			best = Math.max(best, g.getJSONObject(i).optDouble("Money"));
		int from = Math.max(0, r.n(3) - 1) * 20;
		for (int i = from; i < Math.min(g.length(), from + 20); i++) {
			JSONObject x = g.getJSONObject(i), who = runners.get(x.optString("UserId"));
			a.put(new JSONObject().put("Photo", who == null ? "" : who.optString("DriverFace"))
					.put("RedPacketDriverName", who == null ? "" : who.optString("DriverName")).put("RedPacketTime", x.optString("Time"))
					.put("RedPacketMoney", x.optDouble("Money")).put("isBest", done && x.optDouble("Money") == best ? 1 : 0));
		}
		JSONObject mine = grabOf(p, r.me.optString("UserId"));
		return new JSONObject().put("RedPacketState", packetState(p, r.me)).put("MyGrabMoney", mine == null ? 0 : mine.optDouble("Money"))
				.put("SendUserPhoto", sender == null ? "" : sender.optString("DriverFace"))
				.put("SendUserName", sender == null ? "" : sender.optString("DriverName")).put("RedPacketName", p.optString("Title"))
				.put("Note", g.length() + "/" + p.optInt("Number") + "个红包").put("GrabList", a);
	}

	/** 5001: 1-4 profile and ID photos, 5 order photo, 6 feedback image, 7 transport, 8 receipt, 9 avatar. */
	JSONObject uploadImage(Req r) throws Exception {
		if (r.files.isEmpty())
			throw new Fail(0, "没有收到文件");
		String url = r.files.get(0);
		String[] profile = { null, "DriverFace", "IdFrontPhoto", "IdBakPhoto", "HandheIDPhoto", null, null, "TransportPhoto", null, "DriverFace", "SchoolCard" };
		int type = r.n(1);
		if (type == 5 || type == 8)
			mine(r, r.s(2)).getJSONArray("OrderAttachments").put(url);
		else if (type == 6) {
			JSONObject c = chats.get(r.s(2));
			if (c == null || !c.optString("UserID").equals(r.me.optString("UserId")))
				throw new Fail(0, "会话不存在");
			c.getJSONArray("Details").put(new JSONObject().put("ID", nextId++).put("OrderID", c.optString("OrderCode")).put("CType", 4)
					.put("UserID", r.me.optString("UserId")).put("Opinion", "").put("AddTime", now()).put("ProblemId", 0)
					.put("StateSolve", 0).put("FeedbackImg", url).put("MessageType", 2));
		} else if (type > 0 && type < profile.length && profile[type] != null) {
			if (type == 9 && r.me.optInt("CanChangeHead") != 1)
				throw new Fail(0, "暂不能修改头像");
			r.me.put(profile[type], url);
			if (type == 9)
				r.me.put("HeadChangeReason", r.s(3));
		} else
			throw new Fail(0, "未知的上传类型");
		return new JSONObject().put("FileUrl", url);
	}

	// ---------------------------------------------------------------- feedback

	JSONObject chatOf(JSONObject me) throws Exception {
		for (JSONObject c : chats.values())
			if (c.optString("UserID").equals(me.optString("UserId")) && c.optInt("State") == 0)
				return c;
		return newChat(me, "", "");
	}

	JSONObject newChat(JSONObject me, String opinion, String order) throws Exception {
		long id = nextId++;
		JSONObject c = new JSONObject().put("ID", id).put("OrderCode", order).put("CType", 4).put("UserID", me.optString("UserId"))
				.put("Opinion", opinion).put("AddTime", now()).put("State", 0).put("Details", new JSONArray());
		chats.put(String.valueOf(id), c);
		return c;
	}

	JSONObject submitFeedback(Req r) throws Exception {
		String pid = r.s(3);
		JSONObject c = chats.get(pid);
		if ((c == null || pid.isEmpty() || "0".equals(pid)) && r.files.isEmpty()) // the opening text is the thread's own
			return new JSONObject().put("Id", newChat(r.me, r.s(1), r.s(2)).getLong("ID"));
		if (c == null || pid.isEmpty() || "0".equals(pid))
			c = newChat(r.me, r.s(1), r.s(2));
		else if (!c.optString("UserID").equals(r.me.optString("UserId")))
			throw new Fail(0, "会话不存在");
		long id = nextId++;
		c.getJSONArray("Details").put(new JSONObject().put("ID", id).put("OrderID", r.s(2)).put("CType", 4)
				.put("UserID", r.me.optString("UserId")).put("Opinion", r.s(1)).put("AddTime", now()).put("ProblemId", r.n(4))
				.put("StateSolve", 0).put("FeedbackImg", r.files.isEmpty() ? "" : r.files.get(0)).put("MessageType", r.files.isEmpty() ? 1 : 2));
		return new JSONObject().put("Id", c.getLong("ID"));
	}

	JSONObject feedbackList(Req r) throws Exception {
		JSONArray a = new JSONArray();
		int from = Math.max(0, r.n(1) - 1) * Math.max(1, r.n(2)), i = 0;
		for (JSONObject c : chats.values())
			if (c.optString("UserID").equals(r.me.optString("UserId")) && i++ >= from && a.length() < Math.max(1, r.n(2)))
				a.put(new JSONObject(c.toString()).put("CType", c.get("CType")).put("Details", JSONObject.NULL));
		return new JSONObject().put("FeedBackList", a);
	}

	JSONObject feedbackChat(Req r) throws Exception {
		JSONObject c = chats.get(r.s(1));
		if (c == null || !c.optString("UserID").equals(r.me.optString("UserId")))
			throw new Fail(0, "会话不存在");
		JSONArray all = c.getJSONArray("Details"), a = new JSONArray();
		long last = r.n(2);
		for (int i = 0; i < all.length(); i++)
			if (last <= 0 || all.getJSONObject(i).getLong("ID") > last)
				a.put(all.get(i));
		return new JSONObject().put("PID", c.get("ID")).put("PCType", c.get("CType")).put("PUserID", c.get("UserID"))
				.put("POpinion", c.optString("Opinion")).put("PAddTime", c.optString("AddTime")).put("OrderCode", c.optString("OrderCode"))
				.put("FeedBackDetailList", a);
	}

	JSONArray problemsOf(int parent, boolean common) throws Exception {
		JSONArray p = content.getJSONArray("Problems"), a = new JSONArray();
		for (int i = 0; i < p.length(); i++) {
			JSONObject o = p.getJSONObject(i);
			if (common ? o.optInt("Common") == 1 : parent < 0 || o.optInt("ParentID") == parent)
				a.put(new JSONObject().put("ID", o.get("ID")).put("ParentID", o.get("ParentID")).put("Problem", o.get("Problem"))
						.put("Icon", o.optString("Icon")));
		}
		return a;
	}

	JSONObject problem(int id) throws Exception {
		JSONArray p = content.getJSONArray("Problems");
		for (int i = 0; i < p.length(); i++)
			if (p.getJSONObject(i).optInt("ID") == id)
				return p.getJSONObject(i);
		throw new Fail(0, "问题不存在");
	}

	JSONObject problems(Req r) throws Exception {
		JSONArray common = new JSONArray(), c = problemsOf(0, true);
		for (int i = 0; i < c.length(); i++)
			common.put(new JSONObject().put("ID", c.getJSONObject(i).get("ID")).put("Problem", c.getJSONObject(i).get("Problem")));
		return new JSONObject().put("ComonProblemList", common).put("ProblemList", problemsOf(-1, false));
	}

	JSONObject problemDetail(Req r) throws Exception {
		JSONObject p = problem(r.n(1));
		return new JSONObject().put("ProblemName", p.get("Problem")).put("ProblemDetail", p.optString("Detail"))
				.put("RelationProblemList", problemsOf(p.optInt("ID"), false)).put("IsSolve", p.optInt("IsSolve"));
	}

	// ---------------------------------------------------------------- orders

	JSONObject order(String id) throws Exception {
		JSONObject o = orders.get(id);
		if (o == null)
			for (JSONObject x : orders.values())
				if (x.optString("Order").equals(id))
					o = x;
		if (o == null)
			throw new Fail(0, "订单不存在");
		return o;
	}

	/** An order of the caller's; another's or an unknown one is refused. */
	JSONObject mine(Req r, String id) throws Exception {
		JSONObject o = order(id);
		if (!o.optString("DriverId").equals(r.me.optString("UserId")))
			throw new Fail(-3007, "该订单不属于您");
		return o;
	}

	/** An order offered to the caller (open in his city, or assigned or handed over to him), or his own. */
	JSONObject offered(Req r, String id) throws Exception {
		JSONObject o = order(id);
		boolean open = (o.optInt("State") == OPEN_STATE || transferLeft(o) > 0) && o.optString("CityID").equals(r.me.optString("CityID"));
		return open || r.me.optString("UserId").equals(o.optString("AssignTo")) ? o : mine(r, id);
	}

	static double distance(String a, double lng2, double lat2) {
		try {
			String[] p = a.split(",");
			double lng1 = Double.parseDouble(p[0]), lat1 = Double.parseDouble(p[1]);
			double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			return 6371000 * 2 * Math.asin(Math.sqrt(h));
		} catch (Exception e) {
			return -1;
		}
	}

	static String km(double m) {
		return m < 0 ? "未知" : m < 100 ? "<100米" : m < 1000 ? Math.round(m) + "米" : String.format("%.1f公里", m / 1000);
	}

	/** The order as the app reads it, with distances from the caller's last position. */
	JSONObject view(JSONObject o, JSONObject me) throws Exception {
		JSONObject v = new JSONObject(o.toString());
		String[] end = o.optString("EndLocation").split(",");
		double my = me.has("Lng") ? distance(o.optString("StartLocation"), me.optDouble("Lng"), me.optDouble("Lat")) : -1;
		v.put("PointLocation", o.optString("StartLocation")).put("RealDistance", Math.max(0, my)).put("MyDistance", km(my))
				.put("Distance", end.length > 1 ? km(distance(o.optString("StartLocation"), Double.parseDouble(end[0]), Double.parseDouble(end[1]))) : "未知")
				.put("SysTime", now()).put("IsShowDistance", "1").put("OrderSource", 1).put("PubNetPhone", o.optString("PubPhone"))
				.put("PubUserNetMobile", o.optString("PubUserMobile")).put("ReceiverNetPhone", o.optString("ReceiverPhone"))
				.put("CanTransferOrder", o.optInt("State") == GRABBED && me.optString("UserId").equals(o.optString("DriverId")) ? 1 : 0)
				.put("IsAssign", o.optString("AssignTo").isEmpty() ? "0" : "1")
				.put("ShortStartAddress", o.optString("StartAddress")).put("ShortDestination", o.optString("Destination")).put("UUShopOrder", o.optString("Order"))
				.put("UserJImId", "user_" + o.optString("PubUserMobile"))
				.put("VoiceInfo", "新订单，从" + o.optString("StartAddress") + "到" + o.optString("Destination") + "，跑腿费" + o.optString("FreightMoney") + "元")
				.put("PayComplete", o.optInt("PayComplete"))
				.put("ReceiverNeedPayMoney", "1".equals(o.optString("PayType")) && o.optInt("PayComplete") != 1 ? o.optDouble("FreightMoney", 0) : 0)
				.put("TransferOrderRemainingTime", transferLeft(o));
		String sms = "跑腿员" + me.optString("DriverName") + "（订单" + o.optString("Order") + "）：";
		v.put("PublisherSMSContent", sms + "您的订单我已接单").put("SenderSMSContent", sms + "我正赶来取件").put("ReceiverSMSContent", sms + "我正在为您送货");
		JSONObject c = city(o.optString("CityID"));
		if (c != null)
			v.put("CityConfigVer", c.optInt("ConfigVer"));
		if (me.optString("UserId").equals(o.optString("DriverId"))) // the sign page, whose QR code the runner shows the receiver
			v.put("ReceiverOrderSignUrl", abs("pages?action=sign&o=" + o.optString("OrderID") + "&k=" + (o.has("SignKey") ? o : o.put("SignKey", newKey())).getString("SignKey")))
					.put("ReceiverScanSignNote", "请收货人扫码确认收货");
		v.remove("DriverId");
		v.remove("VerCode");
		v.remove("SignKey");
		return queue(o, v);
	}

	/** The queue's total as the wait screen shows it: the fee, and the minutes from the queue's start (state 5) to its end (state 6) or now. */
	static JSONObject queue(JSONObject o, JSONObject b) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long from = o.has("State5Time") ? f.parse(o.getString("State5Time")).getTime() : System.currentTimeMillis();
		long to = o.has("State6Time") ? f.parse(o.getString("State6Time")).getTime() : System.currentTimeMillis();
		return b.put("QueueTotalMoney", o.optString("TotalMoney", o.optString("FreightMoney"))).put("QueryTotalTime", Math.max(0, to - from) / 60000 + "分钟");
	}

	JSONObject location(Req r) throws Exception {
		JSONArray a = new JSONArray();
		if (r.me.optInt("WorkState") == 1)
			for (String id : queue(r.me)) {
				JSONObject o = orders.get(id);
				if (o != null && (o.optInt("State") == OPEN_STATE || transferLeft(o) > 0 || r.me.optString("UserId").equals(o.optString("AssignTo"))))
					a.put(new JSONObject().put("OrderId", id).put("ServiceType", o.optInt("ServiceType")));
			}
		queue(r.me).clear();
		return new JSONObject().put("OrderList", a).put("AndroidOrderPushConfig", 3);
	}

	JSONObject hall(Req r) throws Exception {
		List<String> take = Arrays.asList(r.s(3).split("\\$")), recv = Arrays.asList(r.s(4).split("\\$"));
		List<JSONObject> open = new ArrayList<>();
		for (JSONObject o : orders.values())
			if ((o.optInt("State") == OPEN_STATE || transferLeft(o) > 0 && !r.me.optString("UserId").equals(o.optString("DriverId")))
					&& o.optString("CityID").equals(r.me.optString("CityID"))
					&& (r.s(3).isEmpty() || take.contains(o.optString("StartAddressId")))
					&& (r.s(4).isEmpty() || recv.contains(o.optString("EndAddressId"))))
				open.add(o);
		int size = Math.max(1, r.n(2)), from = Math.max(0, r.n(1) - 1) * size;
		JSONArray a = new JSONArray();
		for (int i = from; i < Math.min(open.size(), from + size); i++)
			a.put(view(open.get(i), r.me));
		return new JSONObject().put("OrderList", a).put("MultiOrderTip", "");
	}

	JSONObject detail(Req r, int cmd) throws Exception {
		JSONObject o = order(r.s(1));
		String me = r.me.optString("UserId");
		boolean visible = o.optInt("State") == OPEN_STATE || transferLeft(o) > 0 || me.equals(o.optString("DriverId")) || me.equals(o.optString("AssignTo"));
		if (cmd == 4004 && !visible)
			throw new Fail(0, "订单不存在");
		return view(o, r.me).put("VoiceState", visible ? 1 : 0);
	}

	JSONObject grab(Req r, JSONObject me, JSONObject o) throws Exception {
		if (me.optInt("AccountState") != 1)
			throw new Fail(0, "账号状态异常，暂不能抢单");
		boolean handOver = transferLeft(o) > 0 && !me.optString("UserId").equals(o.optString("DriverId"));
		if (o.optInt("State") != OPEN_STATE && !handOver && !(o.optInt("State") == GRABBED && me.optString("UserId").equals(o.optString("DriverId"))))
			throw new Fail(0, "订单已被抢走");
		if (o.optInt("State") == OPEN_STATE || handOver) {
			if (myOrders(me, GRABBED).size() >= me.optInt("MaxGoingOrderNum", 5))
				throw new Fail(0, "进行中的订单已达上限");
			o.put("State", GRABBED).put("DriverId", me.optString("UserId")).put("AccepTime", now()).put("State3Time", now())
					.put("ExpectedFinishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000L)))
					.put("ExpectedArriveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1800000L)))
					.remove("AssignTo");
			o.remove("TransferUntil");
			pendingGrabs.remove(o.getString("OrderID"));
			for (List<String> q : queues.values())
				q.remove(o.getString("OrderID"));
		}
		return new JSONObject().put("RobResult", 1).put("RobMessage", "抢单成功").put("GoingOrderNum", myOrders(me, GRABBED).size());
	}

	/** Two-phase grab: the first runner to ask holds the order for LoadingSeconds, then 4006 settles it. */
	JSONObject grabRequest(Req r) throws Exception {
		JSONObject o = order(r.s(1));
		if (o.optInt("State") != OPEN_STATE && transferLeft(o) == 0)
			throw new Fail(0, "订单已被抢走");
		String[] p = pendingGrabs.get(o.getString("OrderID"));
		int secs = config.optInt("GrabLoadingSeconds", 2);
		if (p != null && !p[0].equals(r.me.optString("UserId")) && Long.parseLong(p[1]) + (secs + 10) * 1000L > System.currentTimeMillis())
			throw new Fail(0, "订单正在被其他跑男匹配");
		pendingGrabs.put(o.getString("OrderID"), new String[] { r.me.optString("UserId"), String.valueOf(System.currentTimeMillis()) });
		return new JSONObject().put("RobResult", 1).put("RobMessage", "正在匹配").put("LoadingSeconds", secs)
				.put("GoingOrderNum", myOrders(r.me, GRABBED).size());
	}

	JSONObject grabQuery(Req r) throws Exception {
		JSONObject o = order(r.s(1));
		String[] p = pendingGrabs.get(o.getString("OrderID"));
		if (p == null || !p[0].equals(r.me.optString("UserId")))
			return new JSONObject().put("RobResult", 0).put("RobMessage", "订单已被抢走").put("GoingOrderNum", myOrders(r.me, GRABBED).size());
		return grab(r, r.me, o);
	}

	JSONObject confirmAssigned(Req r) throws Exception {
		JSONObject o = order(r.s(1));
		if (!r.me.optString("UserId").equals(o.optString("AssignTo")))
			throw new Fail(0, "该订单未指派给您");
		o.put("State", OPEN_STATE);
		return grab(r, r.me, o);
	}

	JSONObject myOrders(Req r) throws Exception {
		List<JSONObject> going = myOrders(r.me, GRABBED);
		if (going.isEmpty())
			throw new Fail(-302401, "暂无进行中的订单");
		JSONArray normal = new JSONArray(), quick = new JSONArray(), school = new JSONArray();
		for (JSONObject o : going) {
			int t = o.optInt("ServiceType");
			(t == 1 ? quick : t == 3 ? school : normal).put(view(o, r.me));
		}
		return new JSONObject().put("OrderList", normal).put("QuickServiceOrderList", quick).put("SchoolServiceOrderList", school)
				.put("SysTime", now()).put("ServiceType", r.me.optInt("DriverType") == 3 ? 3 : 2).put("IsShowDistance", 1);
	}

	/** 4007: 1 at pickup, 2 picked up, 3 at destination, 4 finished (receiver's code), 7 finished after arrival. */
	JSONObject operate(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		int action = r.n(2), s = o.optInt("State"), next;
		if (action == 1 && s == GRABBED)
			next = ARRIVED;
		else if (action == 2 && (s == ARRIVED || s == 41 || s == 42 || s == GRABBED))
			next = PICKED;
		else if (action == 3 && s == PICKED)
			next = DELIVERED;
		else if ((action == 4 || action == 7) && (s == PICKED || s == DELIVERED || s == 61 || s == 62))
			next = FINISHED;
		else if (action == 2 && s == PICKED || action == 3 && s == DELIVERED)
			throw new Fail(-11, "请勿重复操作");
		else
			throw new Fail(-3007, "订单状态已变化，请刷新");
		if (action == 4 && !o.optString("VerCode").isEmpty() && !o.optString("VerCode").equals(r.s(3)))
			throw new Fail(0, "收货码错误");
		String t = now();
		o.put("State", next).put("State" + next + "Time", t);
		if (!r.s(4).isEmpty())
			o.append("Notes", new JSONObject().put("Note", r.s(4)).put("State", next).put("AddTime", t));
		if (!r.s(8).isEmpty())
			o.put("DriverEndAddress", r.s(8));
		if (!r.s(11).isEmpty())
			o.put("DriverEndLocation", r.s(11));
		for (String f : r.files)
			o.getJSONArray("OrderAttachments").put(f);
		JSONObject b = new JSONObject().put("OrderState", next).put("SysTime", t).put("ExpectedFinishTime", o.optString("ExpectedFinishTime"))
				.put("Regbag", "").put("SpecialNote", o.optString("SpecialNote"));
		queue(o, b);
		if (next == FINISHED) {
			credit(r.me, o.optDouble("FreightMoney", 0));
			List<JSONObject> today = finishedOn(r.me, t.substring(0, 10));
			r.me.put("GradeScore", r.me.optInt("GradeScore") + 1).append("GradeHistory", new JSONObject().put("AddTime", t)
					.put("AfterGrdeScore", r.me.optInt("GradeScore") + 1).put("GrdeScore", 1).put("Note", "完成订单 " + o.optString("Order")));
			b.put("TodayFinishNum", today.size()).put("TotalFinishMoney", money(sum(today)))
					.put("UnfinishOrderNum", myOrders(r.me, GRABBED).size());
		}
		return b;
	}

	JSONObject cancelOrder(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		if (!going(o.optInt("State")))
			throw new Fail(-3007, "订单状态已变化，请刷新");
		o.put("State", CANCELLED).put("CancelNote", r.s(2)).put("CancelTime", now()).put("CancelBy", r.me.optString("UserId"));
		return new JSONObject().put("GoingOrderNum", myOrders(r.me, GRABBED).size());
	}

	/**
	 * 3031: the order stays the runner's while it is offered in the hall and to the other working runners'
	 * queues for TransferSeconds; another runner's grab takes it over, else the runner may transfer it again.
	 */
	JSONObject transfer(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		if (o.optInt("State") != GRABBED)
			throw new Fail(0, "已到达取件地点，不能转单");
		o.put("TransferredFrom", r.me.optString("UserId")).put("TransferTime", now())
				.put("TransferUntil", System.currentTimeMillis() + config.optInt("TransferSeconds", 600) * 1000L);
		announce(o, r.me.optString("UserId"));
		return null;
	}

	/** Seconds left of the order's transfer offer (0 when it is not offered). */
	static long transferLeft(JSONObject o) {
		return o.optInt("State") == GRABBED ? Math.max(0, (o.optLong("TransferUntil") - System.currentTimeMillis()) / 1000) : 0;
	}

	JSONObject sendReceiverCode(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		if (o.optString("VerCode").isEmpty())
			o.put("VerCode", String.format("%04d", random.nextInt(10000)));
		log("SMS to " + o.optString("ReceiverPhone") + ": order " + o.optString("Order") + ", receipt code " + o.optString("VerCode"));
		return new JSONObject().put("SendMsg", "收货码已发送至" + o.optString("ReceiverPhone"));
	}

	JSONObject netPhones(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		return new JSONObject().put("PubUserNetMobile", o.optString("PubUserMobile")).put("PubNetPhone", o.optString("PubPhone"))
				.put("ReceiverNetPhone", o.optString("ReceiverPhone")).put("TransportStationNetPhone", o.optString("TransportStationPhone"));
	}

	JSONObject collectMoney(Req r) throws Exception {
		JSONObject o = mine(r, r.s(1));
		double m = r.d(2);
		if (!(m > 0))
			throw new Fail(0, "金额不正确");
		o.put("CollectionMoney", m);
		return pay(o.getString("OrderID"), m).put("Order", o.get("OrderID")).put("FailPriceTokenList", "[]");
	}

	/** How the trade is paid outside the wallet: Alipay's order string, whose notice comes to /notify, and WeChat's pay parameters. */
	JSONObject pay(String trade, double m) throws Exception {
		String nonce = newKey(), time = String.valueOf(System.currentTimeMillis() / 1000);
		JSONObject wx = new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "1000000001").put("prepayid", "wx" + (nextId++))
				.put("noncestr", nonce).put("timestamp", time).put("package", "Sign=WXPay");
		wx.put("sign", sign(wx));
		String order = "out_trade_no=" + trade + "&total_amount=" + m + "&notify_url=" + URLEncoder.encode(base + "notify", "UTF-8");
		return new JSONObject().put("OrderUrl", URLEncoder.encode(order, "UTF-8")).put("WzfPara", wx.toString());
	}

	/** The pay parameters' signature: MD5 of the sorted key=value pairs, upper case. */
	static String sign(JSONObject p) throws Exception {
		List<String> keys = new ArrayList<>();
		for (Iterator<String> it = p.keys(); it.hasNext();)
			keys.add(it.next());
		java.util.Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys)
			sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new java.math.BigInteger(1, d));
	}

	/** The payment provider's notice of a paid collection or chat red packet (out_trade_no, total_amount): it is paid. */
	String paid(Map<String, String> f) throws Exception {
		String no = f.getOrDefault("out_trade_no", "");
		JSONObject p = no.startsWith("P") ? chatPackets.get(no.substring(1)) : null, o = p != null ? p : order(no);
		if (o.optInt("PayComplete") == 1 || o.optBoolean("Paid") || Math.abs(o.optDouble(p != null ? "Money" : "CollectionMoney", 0) - Double.parseDouble(f.getOrDefault("total_amount", "0"))) > 0.001)
			return "fail";
		if (p != null)
			p.put("Paid", true);
		else
			o.put("PayComplete", 1);
		return "success";
	}

	// ---------------------------------------------------------------- misc

	static List<Object> list(JSONArray a) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			l.add(a.opt(i));
		return l;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}
}
