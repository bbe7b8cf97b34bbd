package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend at https://app.health-portal.example/ (the server that HttpApi
 * posts to), which cannot be reached here. A small HTTPS server with a certificate for that host
 * (stubs/backend.p12, password "backend", which the client must trust): the app reaches it unchanged
 * through the JVM proxy setting (https.proxyHost=127.0.0.1, https.proxyPort=<port>), whose CONNECT
 * tunnels are piped to the TLS server; requests are routed on their path only. State is an
 * in-memory store loaded from stubs/seed.json and changed by the calls; replies are computed from it in the shape
 * {"status":1,"msg":"..","data":..}, another status with a msg when a call is refused. Images
 * (stubs/img/ and uploads) are served under /img/<name>, other files (stubs/files/) under /files/.
 * SMS codes are printed instead of sent. Start: java backend.BackendServer <port>; tests: start(0).
 */
public class BackendServer {
	public static final String PREFIX = "https://app.health-portal.example/";
	private static final char[] KEY_PASSWORD = "backend".toCharArray();
	/** Status of a call that needs a user but got uid "-1" (nobody logged in) or none. */
	public static final int NO_LOGIN = 3;

	interface Route {
		JsonObject handle(Req r);
	}

	/** Thrown by a handler to refuse a call; becomes {"status":status,"msg":msg}. */
	static class Refused extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Refused(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** A request's parameters (form, query or multipart fields) and uploaded files. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	private final Gson mGson = new Gson();
	private final SecureRandom mRandom = new SecureRandom();
	private final Map<String, Route> mRoutes = new HashMap<>();
	private final Path mDir;
	private final JsonObject mDb;
	private final Map<String, String> mCodes = new HashMap<>();	// phone#type -> code
	private final Set<String> mChecked = new HashSet<>();	// phone#type whose code was checked
	private final Map<String, String> mLastSms = new HashMap<>();	// phone -> last code sent
	private final Map<String, byte[]> mUploads = new HashMap<>();	// image name -> bytes
	private HttpsServer mServer;
	private ServerSocket mProxy;
	/** Set only by a test's own call: payment-provider payments (pay/ with tra_type other than 3) then count as paid. */
	public volatile boolean providerPaid;

	public BackendServer(Path dir) throws IOException {
		mDir = dir;
		mDb = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
		on("edition", this::edition);
		on("user/sendcode", this::sendCode);
		on("user/checksms", this::checkSms);
		on("user/set", this::register);
		on("user/set_nick", this::setNick);
		on("user/login", this::login);
		on("user/setpwd", this::findPwd);
		on("user/reset", this::changePwd);
		on("user/userinfo", this::userInfo);
		on("user/update_info", this::updateInfo);
		on("upload/img", this::uploadImg);
		on("user/feedback", this::feedback);
		new MainRoutes(this);
		new DoctorRoutes(this);
		new ShopRoutes(this);
		new AllianceRoutes(this);
	}

	void on(String path, Route r) {
		mRoutes.put(path, r);
	}

	// ---- endpoints ----

	private JsonObject edition(Req r) {
		JsonObject e = mDb.getAsJsonObject("edition");
		JsonObject d = new JsonObject();
		d.addProperty("name", str(e, "name"));
		d.addProperty("url", PREFIX + "files/" + str(e, "file"));
		return ok(d);
	}

	private JsonObject sendCode(Req r) {
		String phone = r.get("phone"), type = r.get("type");
		if (!phone.matches("1\\d{10}"))
			throw new Refused(0, "手机号格式不正确");
		if ("1".equals(type) && userByPhone(phone) != null)
			throw new Refused(0, "该手机号已注册");
		if ("2".equals(type) && userByPhone(phone) == null)
			throw new Refused(0, "该手机号未注册");
		if (!"1".equals(type) && !"2".equals(type))
			throw new Refused(0, "类型错误");
		String code = String.format("%06d", mRandom.nextInt(1000000));
		mCodes.put(phone + "#" + type, code);
		mChecked.remove(phone + "#" + type);
		mLastSms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return ok("验证码已发送", null);
	}

	private JsonObject checkSms(Req r) {
		String key = r.get("phone") + "#" + r.get("type");
		if (r.get("code").isEmpty() || !r.get("code").equals(mCodes.get(key)))
			throw new Refused(0, "验证码错误");
		mChecked.add(key);
		return ok("验证成功", null);
	}

	private JsonObject register(Req r) {
		String phone = r.get("phone"), pwd = r.get("pwd");
		if (!mChecked.contains(phone + "#1"))
			throw new Refused(0, "请先验证手机号");
		if (userByPhone(phone) != null)
			throw new Refused(0, "该手机号已注册");
		if (pwd.length() < 6)
			throw new Refused(0, "密码不能少于6位");
		JsonArray users = mDb.getAsJsonArray("users");
		int uid = 0;
		for (JsonElement u : users)
			uid = Math.max(uid, u.getAsJsonObject().get("uid").getAsInt());
		JsonObject u = new JsonObject();
		u.addProperty("uid", uid + 1);
		u.addProperty("phone", phone);
		u.addProperty("pwd", pwd);
		u.addProperty("username", "");
		u.addProperty("sign", "");
		u.addProperty("img", "");
		for (String c : new String[] { "follows", "collects", "foots", "tips" })
			u.add(c, new JsonArray());
		users.add(u);
		tip(u, "欢迎注册，您的账号已开通");
		mChecked.remove(phone + "#1");
		mCodes.remove(phone + "#1");
		return ok("密码设置成功", null);
	}

	private JsonObject setNick(Req r) {
		JsonObject u = userByPhone(r.get("phone"));
		if (u == null)
			throw new Refused(0, "用户不存在");
		if (r.get("nick").isEmpty())
			throw new Refused(0, "昵称不能为空");
		u.addProperty("username", r.get("nick"));
		return ok("昵称设置成功", null);
	}

	private JsonObject login(Req r) {
		JsonObject u = userByPhone(r.get("phone"));
		if (u == null || !str(u, "pwd").equals(r.get("pwd")))
			throw new Refused(2, "手机号或密码错误");
		return ok("登录成功", str(u, "uid"));
	}

	private JsonObject findPwd(Req r) {
		String phone = r.get("phone"), key = phone + "#2";
		JsonObject u = userByPhone(phone);
		if (u == null)
			throw new Refused(0, "该手机号未注册");
		if (r.get("code").isEmpty() || !r.get("code").equals(mCodes.get(key)))
			throw new Refused(0, "验证码错误");
		if (r.get("new_pwd").length() < 6)
			throw new Refused(0, "密码不能少于6位");
		u.addProperty("pwd", r.get("new_pwd"));
		mCodes.remove(key);
		mChecked.remove(key);
		return ok("密码修改成功", null);
	}

	private JsonObject changePwd(Req r) {
		JsonObject u = userByPhone(r.get("phone"));
		if (u == null)
			throw new Refused(NO_LOGIN, "请先登录");
		if (!str(u, "pwd").equals(r.get("pwd")))
			throw new Refused(0, "原密码错误");
		if (r.get("new_pwd").length() < 6)
			throw new Refused(0, "新密码不能少于6位");
		u.addProperty("pwd", r.get("new_pwd"));
		return ok("修改成功", null);
	}

	private JsonObject userInfo(Req r) {
		JsonObject u = user(r), d = new JsonObject();
		d.addProperty("username", str(u, "username"));
		d.addProperty("img", imgUrl(str(u, "img")));
		d.addProperty("sign", str(u, "sign"));
		d.addProperty("phone", str(u, "phone"));
		d.addProperty("att_num", String.valueOf(u.getAsJsonArray("follows").size()));
		d.addProperty("act_num", String.valueOf(u.getAsJsonArray("collects").size()));
		d.addProperty("foot_num", String.valueOf(u.getAsJsonArray("foots").size()));
		return ok(d);
	}

	private JsonObject updateInfo(Req r) {
		JsonObject u = user(r);
		String img = r.get("img_id");
		if (!img.isEmpty() && !mUploads.containsKey(uploadName(img)))
			throw new Refused(0, "图片不存在");
		if (r.get("nick").isEmpty())
			throw new Refused(0, "昵称不能为空");
		if (!img.isEmpty())
			u.addProperty("img", uploadName(img));
		u.addProperty("username", r.get("nick"));
		u.addProperty("sign", r.get("sign"));
		return ok("修改成功", null);
	}

	private JsonObject uploadImg(Req r) {
		user(r);
		byte[] b = r.files.get("file");
		if (b == null || b.length == 0)
			throw new Refused(0, "没有图片");
		int id = mUploads.size() + 1;
		mUploads.put(uploadName(String.valueOf(id)), b);
		return ok("上传成功", id);
	}

	private JsonObject feedback(Req r) {
		JsonObject u = user(r), f = new JsonObject();
		if (r.get("content").isEmpty())
			throw new Refused(0, "请填写意见反馈");
		f.add("uid", u.get("uid"));
		f.addProperty("content", r.p.get("content"));
		f.addProperty("time", System.currentTimeMillis() / 1000);
		mDb.getAsJsonArray("feedback").add(f);
		return ok("反馈成功", null);
	}

	// ---- state helpers ----

	/** The user's array of that name, made when the seed has none. */
	static JsonArray list(JsonObject u, String name) {
		if (!u.has(name))
			u.add(name, new JsonArray());
		return u.getAsJsonArray(name);
	}

	/** Adds a system message for the user's own event (message/tips lists them). */
	void tip(JsonObject u, String message) {
		JsonObject t = new JsonObject();
		t.addProperty("message", message);
		t.addProperty("time", System.currentTimeMillis() / 1000);
		list(u, "tips").add(t);
	}

	/** Records that the user dealt with a doctor or viewed goods (type "doctor" or "goods"), newest last. */
	void foot(JsonObject u, String type, String id) {
		JsonArray foots = list(u, "foots");
		for (int i = foots.size() - 1; i >= 0; i--) {
			JsonObject f = foots.get(i).getAsJsonObject();
			if (type.equals(str(f, "type")) && id.equals(str(f, "id")))
				foots.remove(i);
		}
		JsonObject f = new JsonObject();
		f.addProperty("type", type);
		f.addProperty("id", id);
		f.addProperty("time", System.currentTimeMillis() / 1000);
		foots.add(f);
	}

	/** The number in the text, 0 when it holds none. */
	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The user's balance ("balance", 0 when unset). */
	static double balance(JsonObject u) {
		return u.has("balance") ? u.get("balance").getAsDouble() : 0;
	}

	/** An amount as the screens show it: two decimals. */
	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The item of that id in the seed's top-level array of that name, or null. */
	JsonObject find(String array, String id) {
		for (JsonElement e : mDb.getAsJsonArray(array))
			if (str(e.getAsJsonObject(), "id").equals(id))
				return e.getAsJsonObject();
		return null;
	}

	/** The user named by the "uid" parameter; refuses uid "-1" (nobody logged in) and unknown ones. */
	JsonObject user(Req r) {
		String uid = r.get("uid");
		if (uid.isEmpty() || "-1".equals(uid))
			throw new Refused(NO_LOGIN, "请先登录");
		for (JsonElement e : mDb.getAsJsonArray("users"))
			if (str(e.getAsJsonObject(), "uid").equals(uid))
				return e.getAsJsonObject();
		throw new Refused(NO_LOGIN, "用户不存在，请重新登录");
	}

	JsonObject userByPhone(String phone) {
		for (JsonElement e : mDb.getAsJsonArray("users"))
			if (str(e.getAsJsonObject(), "phone").equals(phone))
				return e.getAsJsonObject();
		return null;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** Absolute URL of an image named in the data ("" stays ""). */
	static String imgUrl(String name) {
		return name.isEmpty() || name.startsWith("http") ? name : PREFIX + "img/" + name;
	}

	/** The image name of an uploaded image id, or null when no such upload exists. */
	synchronized String upload(String id) {
		return mUploads.containsKey(uploadName(id)) ? uploadName(id) : null;
	}

	private static String uploadName(String id) {
		return "up" + id;
	}

	JsonObject ok(Object data) {
		return ok("成功", data);
	}

	JsonObject ok(String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("msg", msg);
		if (data != null)
			o.add("data", mGson.toJsonTree(data));
		return o;
	}

	// ---- HTTP ----

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if (path.startsWith("img/") || path.startsWith("files/")) {
				serveFile(x, path);
				return;
			}
			Route route = mRoutes.get(path);
			if (route == null) {
				send(x, 404, "application/json; charset=utf-8", "{\"status\":0,\"msg\":\"no such endpoint: " + path + "\"}");
				return;
			}
			Req r = parse(x);
			JsonObject reply;
			synchronized (this) {
				try {
					reply = route.handle(r);
				} catch (Refused e) {
					reply = new JsonObject();
					reply.addProperty("status", e.status);
					reply.addProperty("msg", e.getMessage());
				}
			}
			send(x, 200, "application/json; charset=utf-8", mGson.toJson(reply));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	private void serveFile(HttpExchange x, String path) throws IOException {
		String name = path.substring(path.indexOf('/') + 1);
		byte[] b;
		synchronized (this) {
			b = path.startsWith("img/") ? mUploads.get(name) : null;
		}
		Path f = mDir.resolve(path.substring(0, path.indexOf('/'))).resolve(name);
		if (b == null && !name.contains("/") && !name.startsWith(".") && Files.isRegularFile(f))
			b = Files.readAllBytes(f);
		if (b == null) {
			send(x, 404, "text/plain", "not found");
			return;
		}
		String type = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "image/png"
				: b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(200, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	private static void send(HttpExchange x, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(b);
		}
	}

	/** Reads the query string and the body: form-urlencoded or multipart/form-data. */
	private static Req parse(HttpExchange x) throws IOException {
		Req r = new Req();
		form(r, x.getRequestURI().getRawQuery());
		byte[] body = x.getRequestBody().readAllBytes();
		String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && m.find())
			multipart(r, body, ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1));
		else
			form(r, new String(body, StandardCharsets.ISO_8859_1));
		return r;
	}

	private static void form(Req r, String s) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Req r, byte[] b, byte[] sep) {
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, sep, 0);
		while (i >= 0 && i + sep.length + 2 <= b.length && b[i + sep.length] != '-') {
			int start = i + sep.length + 2, next = indexOf(b, sep, start), head = indexOf(b, crlf2, start);
			if (next < 0 || head < 0 || head > next)
				break;
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
			if (name.find()) {
				if (h.contains("filename="))
					r.files.put(name.group(1), data);
				else
					r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static int indexOf(byte[] b, byte[] t, int from) {
		outer: for (int i = from; i <= b.length - t.length; i++) {
			for (int j = 0; j < t.length; j++)
				if (b[i + j] != t[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- life cycle ----

	/** Starts a server on the port (0 = a free one) with state from the seed file. */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(findDir());
		s.mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.mServer.setHttpsConfigurator(new HttpsConfigurator(tls(s.mDir)));
		s.mServer.createContext("/", s::serve);
		s.mServer.start();
		s.mProxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(s::accept);
		return s;
	}

	/** TLS with the certificate of app.health-portal.example in stubs/backend.p12. */
	private static SSLContext tls(Path dir) throws IOException {
		try (InputStream in = Files.newInputStream(dir.resolve("backend.p12"))) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, KEY_PASSWORD);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEY_PASSWORD);
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(kmf.getKeyManagers(), null, null);
			return c;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "backend-proxy");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The proxy port: each connection that asks to CONNECT is tunnelled to the TLS server; others are closed. */
	private void accept() {
		while (!mProxy.isClosed()) {
			try {
				Socket c = mProxy.accept();
				daemon(() -> tunnel(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket c) {
		try (Socket client = c) {
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0;)
				head.append((char) b);
			if (!head.toString().startsWith("CONNECT "))
				return;
			try (Socket up = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				Thread back = daemon(() -> pipe(up, client));
				pipe(client, up);
				back.join();
			}
		} catch (IOException | InterruptedException e) {
			// the connection has ended
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// one side has closed
		}
	}

	/** The stubs/ folder: -Dbackend.dir, else stubs/ under the working directory, else the working directory. */
	static Path findDir() {
		for (String d : new String[] { System.getProperty("backend.dir", ""), "stubs", "." })
			if (!d.isEmpty() && Files.isRegularFile(Paths.get(d, "seed.json")))
				return Paths.get(d);
		throw new IllegalStateException("seed.json not found: run from the repo root or set -Dbackend.dir");
	}

	public int port() {
		return mProxy.getLocalPort();
	}

	/** Serves the path with the handler in place of the routes (a test's own replies). */
	public void handle(String path, HttpHandler h) {
		mServer.createContext(path, h);
	}

	/** The last SMS code sent to the phone, or null. */
	public synchronized String lastSmsCode(String phone) {
		return mLastSms.get(phone);
	}

	/** The live state (seed data as changed by the calls); lock on this server while changing it. */
	public JsonObject data() {
		return mDb;
	}

	public void stop() {
		try {
			mProxy.close();
		} catch (IOException e) {
			// already closed
		}
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in for " + PREFIX + " listening on 127.0.0.1:" + s.port()
				+ " (point the app at it with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port()
				+ " and trust stubs/backend.p12)");
	}
}
