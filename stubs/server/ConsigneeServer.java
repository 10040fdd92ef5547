/*
 * Stands in for the platform's TCP server and its SMS verification-code service (HTTP).
 * It speaks the binary protocol of struct/send and struct/receive: fixed structs in little-endian
 * order, JSON frames as 1 type byte + 4-byte big-endian length + UTF-8 JSON. It answers from the
 * consignees, orders and work orders of a small data file (setting consignee.data), kept in
 * memory with the changes clients make. The HTTP port (setting consignee.http.port) gives codes at
 * GET /sms?phoneNo=NNN (the code is printed on the console in place of the SMS) and serves the
 * local OSS bucket folder (setting consignee.oss.dir) under /. Console: "ship <ordCode>" pushes a
 * shipment notice to the order's consignee, "quit" stops.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydatro.ProductForGKHHConsignee.config.ServerConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class ConsigneeServer {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * End marker written into the last record of a struct list (order page end record, last goods
	 * line, last GPS point) so the client knows where the list stops.
	 */
	private static final String END = "\r\n";
	/** UserRegistered and RetrievePassword carry the code in a 5-byte field. */
	private static final int CODE_LENGTH = 5;
	/**
	 * A code is accepted for ten minutes after smsCode issues it; codeValid compares strictly, so
	 * at exactly 600000 ms it is already refused.
	 */
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;
	/**
	 * Keys copied from an order's "node" object into the progress reply (0xF4); every key is
	 * always sent, as "" when the order or node lacks it.
	 */
	private static final String[] NODE_FIELDS = { "arrInName", "arrInTime", "arrInAddr", "arrInRemark", "arrivePicGod",
			"arrivePicDoc", "arriverName", "arriverTime", "arriverAddr", "arriverRemark", "signTime", "signbySystem", "dnName",
			"dnRemarkTime", "dnAddress", "dnRemark", "deliverNmae", "deliverTime", "deliverAddr", "deliverRemark",
			"deliverPicGod", "deliverPicDoc" };

	private final File dataFile;
	private final File ossDir;
	/**
	 * Both ports start as the ones asked for and start() overwrites them with the bound ports, so
	 * passing 0 gives a free port that the getters then report.
	 */
	private int tcpPort;
	private int httpPort;
	private ServerSocket serverSocket;
	private HttpServer httpServer;
	private final SecureRandom random = new SecureRandom();
	/**
	 * Consignees keyed by phone; login, profile, profile change, register and password retrieval
	 * all look users up here, and register adds to it.
	 */
	private final Map<String, JsonObject> consignees = new LinkedHashMap<String, JsonObject>();
	/**
	 * Orders as loaded by start() with their defaults filled in; the receipt request (0xAD)
	 * changes them in place, so later queries see the signed state.
	 */
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<JsonObject> workOrders = new ArrayList<JsonObject>();
	/**
	 * codes keeps the last code per phone for lastCode; codeTimes is removed once a code is used,
	 * which is what stops the same code from passing codeValid twice.
	 */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	/**
	 * The one connection currently logged in as each phone; ship pushes through it and a newer
	 * login for the same phone replaces it.
	 */
	private final Map<String, Conn> live = new HashMap<String, Conn>();
	/**
	 * Every open connection, so stop() can close them all.
	 */
	private final Set<Conn> conns = new HashSet<Conn>();

	public ConsigneeServer(int tcpPort, int httpPort, File dataFile, File ossDir) {
		this.tcpPort = tcpPort;
		this.httpPort = httpPort;
		this.dataFile = dataFile;
		this.ossDir = ossDir;
	}

	public static void main(String[] args) throws Exception {
		// Ports and bucket folder come from ServerConfig; only the data file can be chosen with
		// the consignee.data system property.
		ConsigneeServer server = new ConsigneeServer(ServerConfig.SOCKETPORT, ServerConfig.HTTPPORT,
				new File(System.getProperty("consignee.data", "stubs/server/data.json")), new File(ServerConfig.OSS_DIR));
		server.start();
		System.out.println("Consignee server: TCP " + server.getTcpPort() + ", HTTP " + server.getHttpPort()
				+ " (codes: GET /sms?phoneNo=NNN, pictures: GET /<object key> from " + server.ossDir + ")");
		System.out.println("Commands: ship <ordCode>, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF8));
		String line;
		while ((line = in.readLine()) != null) {
			// A blank line splits to a single empty word, which matches no command and prints
			// nothing.
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("ship") && words.length == 2) {
				System.out.println(server.ship(words[1]) ? "Pushed " + words[1] : "Not pushed: unknown order or consignee offline");
			} else if (words[0].equals("quit")) {
				server.stop();
				return;
			} else if (!words[0].isEmpty()) {
				System.out.println("Commands: ship <ordCode>, quit");
			}
		}
	}

	/**
	 * Must run once before the ports are read or ship is used: it loads the data, seeds the
	 * picture files, then binds TCP and HTTP to the loopback address only and starts accepting.
	 */
	public synchronized void start() throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), UTF8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("consignees")) {
			// A later consignee with the same phone replaces the earlier one.
			consignees.put(s(e.getAsJsonObject(), "phone"), e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("orders")) {
			// Each order starts as a copy of orderDefaults and its own fields override it, e.g.
			// defaults {"ordStatus":"1"} plus {"ordCode":"A"} gives both keys; the copy keeps
			// orders from sharing nested objects, which receipts modify.
			JsonObject order = data.getAsJsonObject("orderDefaults").deepCopy();
			for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
				order.add(field.getKey(), field.getValue());
			}
			orders.add(order);
		}
		for (JsonElement e : data.getAsJsonArray("workOrders")) {
			workOrders.add(e.getAsJsonObject());
		}
		// Runs before the HTTP server starts, so every picture the data names can already be
		// fetched.
		seedPictures();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		serverSocket = new ServerSocket(tcpPort, 50, loopback);
		tcpPort = serverSocket.getLocalPort();
		httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		httpServer.createContext("/sms", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				String phone = "";
				// Without a query, or without phoneNo, the phone stays "" and fails the 11-digit
				// check; if phoneNo repeats, the last one wins.
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("phoneNo=")) {
						phone = URLDecoder.decode(pair.substring(8), "UTF-8");
					}
				}
				// The status is 200 even for a rejected phone; success is told by IsSuccess in the
				// JSON body.
				reply(exchange, 200, "application/json; charset=utf-8", smsCode(phone).getBytes(UTF8));
			}
		});
		httpServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(ossDir, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					// When the file name gives no known type, reply falls back to
					// application/octet-stream.
					reply(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "text/plain", "not found".getBytes(UTF8));
				}
			}
		});
		httpServer.start();
		httpPort = httpServer.getAddress().getPort();
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				// stop() closes the server socket, so accept throws and the loop sees isClosed and
				// ends; reader threads are daemons, so open connections never keep the JVM
				// running.
				while (!serverSocket.isClosed()) {
					try {
						final Conn conn = new Conn(serverSocket.accept());
						Thread reader = new Thread(new Runnable() {
							public void run() {
								serve(conn);
							}
						}, "consignee-conn");
						reader.setDaemon(true);
						reader.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "consignee-accept");
		acceptor.start();
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	/**
	 * Closing each client socket makes its reader's read fail, and that reader's finally block
	 * then removes it from conns and live.
	 */
	public synchronized void stop() throws IOException {
		serverSocket.close();
		httpServer.stop(0);
		for (Conn conn : new ArrayList<Conn>(conns)) {
			conn.socket.close();
		}
	}

	/** The code last given to a phone, as the console shows it; null when none was asked for. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** Pushes the shipment of an order to its consignee's live connection; true when delivered. */
	public synchronized boolean ship(String ordCode) {
		for (JsonObject order : orders) {
			if (s(order, "ordCode").equals(ordCode)) {
				Conn conn = live.get(s(order, "recPhone"));
				JsonObject push = new JsonObject();
				push.addProperty("ordCode", ordCode);
				push.addProperty("ordIdSeq", s(order, "ordIdSeq"));
				push.addProperty("delyTime", s(order, "delyStartTime"));
				push.addProperty("pushTime", now());
				push.addProperty("recStartTime", s(order, "recStartTime"));
				push.addProperty("recEndTime", s(order, "recEndTime"));
				JsonArray array = new JsonArray();
				array.add(push);
				JsonObject body = new JsonObject();
				body.add("pushConsigneeArray", array);
				// The push is a 0xEB JSON frame whose pushConsigneeArray holds this one order.
				return conn != null && conn.send(frame(0xEB, body));
			}
		}
		return false;
	}

	/**
	 * Code is 10000 to 99999, so it always fills the 5-byte code field exactly; asking again
	 * replaces the old code and restarts its ten minutes.
	 */
	private synchronized String smsCode(String phone) {
		if (!phone.matches("\\d{11}")) {
			return "{\"IsSuccess\":false,\"Msg\":\"手机号格式不正确\"}";
		}
		String code = String.valueOf(random.nextInt(90000) + 10000);
		codes.put(phone, code);
		codeTimes.put(phone, System.currentTimeMillis());
		System.out.println("SMS to " + phone + ": verification code " + code);
		return "{\"IsSuccess\":true,\"Msg\":\"验证码已发送\"}";
	}

	/**
	 * Needs an unused code (codeTimes entry), issued under ten minutes ago and equal to the one
	 * given; codes and codeTimes are set together, so codes.get is not null here.
	 */
	private boolean codeValid(String phone, String code) {
		Long time = codeTimes.get(phone);
		return time != null && System.currentTimeMillis() - time < CODE_LIFETIME && codes.get(phone).equals(code);
	}

	/** Reads one connection's requests by their fixed sizes and JSON frame lengths. */
	private void serve(Conn conn) {
		synchronized (this) {
			conns.add(conn);
		}
		byte[] pending = new byte[8192];
		int length = 0;
		try {
			InputStream in = conn.socket.getInputStream();
			byte[] chunk = new byte[4096];
			int n;
			reading: while ((n = in.read(chunk)) > 0) {
				if (length + n > pending.length) {
					// Grows to double size, or to exactly what is needed when one chunk is more
					// than that.
					pending = Arrays.copyOf(pending, Math.max(pending.length * 2, length + n));
				}
				System.arraycopy(chunk, 0, pending, length, n);
				length += n;
				while (length > 0) {
					// Fixed structs have a known size; for a JSON frame the size comes from its
					// 5-byte header, e.g. DF 00 00 00 1A gives 5 + 26 = 31 bytes.
					int size = requestSize(pending[0]);
					if (size < 0) {
						if (length < 5) {
							break;
						}
						// The frame length is read big-endian (ByteBuffer's default), unlike the
						// little-endian structs; a negative length is treated like an unknown
						// type.
						int body = ByteBuffer.wrap(pending, 1, 4).getInt();
						size = body < 0 ? 0 : 5 + body;
					}
					// An unknown type or bad length closes the connection, since the stream can no
					// longer be split into requests.
					if (size == 0) {
						System.out.println("Bad request (type 0x" + Integer.toHexString(pending[0] & 0xFF) + "), closing");
						break reading;
					}
					if (length < size) {
						break;
					}
					byte[] request = Arrays.copyOf(pending, size);
					// Moves the bytes after this request to the front of the buffer for the next
					// loop.
					System.arraycopy(pending, size, pending, 0, length - size);
					length -= size;
					// Register and password retrieval return false, so their connection closes
					// after the single reply.
					if (!handle(conn, request)) {
						break reading;
					}
				}
			}
		} catch (IOException e) {
			// connection dropped
		} catch (RuntimeException e) {
			// Malformed JSON, unparsable numbers and similar runtime errors close only this
			// connection.
			System.out.println("Bad request, closing: " + e);
		} finally {
			synchronized (this) {
				conns.remove(conn);
				// Removes the live entry only if it still points to this connection, so a newer
				// login for the same phone on another connection stays reachable.
				if (conn.phone != null && live.get(conn.phone) == conn) {
					live.remove(conn.phone);
				}
			}
			try {
				conn.socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Size of a request of this type; -1 for a JSON frame, 0 for an unknown type. */
	private static int requestSize(byte type) {
		// These sizes must equal the client's struct sizes exactly; a wrong one shifts every later
		// request on the connection.
		switch (type & 0xFF) {
		case 0x7E:
			return 34;
		case 0xD3:
		case 0xD9:
			return 84;
		case 0xF5:
		case 0xD0:
		case 0xF8:
			return 32;
		case 0xC5:
			return 20;
		case 0xB9:
			return 360;
		case 0xAB:
			return 79;
		case 0xDF:
		case 0xF4:
		case 0xCA:
		case 0xAD:
		case 0xBE:
			return -1;
		default:
			return 0;
		}
	}

	/** Answers one request; false closes the connection. */
	private synchronized boolean handle(Conn conn, byte[] q) {
		ByteBuffer in = ByteBuffer.wrap(q).order(ByteOrder.LITTLE_ENDIAN);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only JSON frame types are parsed; struct requests are read at fixed offsets through the
		// little-endian buffer.
		JsonObject json = requestSize(q[0]) < 0 ? json(q) : null;
		switch (q[0] & 0xFF) {
		// Heartbeats get no reply.
		case 0x7E: // heartbeat
			return true;
		case 0xDF: { // log in
			String phone = s(json, "phoneNo");
			String password = s(json, "passWord");
			JsonObject user = consignees.get(phone);
			// Reply 0xEA carries result 1 with userId (the phone) and userType 2 on a match,
			// result 0 otherwise.
			boolean ok = user != null && s(user, "password").equals(password);
			JsonObject login = new JsonObject();
			login.addProperty("result", ok ? 1 : 0);
			if (ok) {
				login.addProperty("userId", phone);
				login.addProperty("userType", 2);
			}
			conn.send(frame(0xEA, login));
			if (ok) {
				// If this connection was logged in as another phone before, that mapping is
				// dropped so ship no longer reaches it.
				if (conn.phone != null && live.get(conn.phone) == conn) {
					live.remove(conn.phone);
				}
				conn.phone = phone;
				Conn old = live.put(phone, conn);
				if (old != null && old != conn) {
					// The connection that held this phone before gets an 8-byte 0x10 struct with
					// result 2 but is not closed.
					old.send(userService(0x10, 2));
				}
			}
			return true;
		}
		case 0xD3: { // order page
			// operateType 1 keeps orders not yet signed (orderSendStatus 9 or 11 count as signed),
			// 2 keeps abnormal ones, any other value keeps all.
			int operateType = in.getInt(4);
			String phone = str(q, 8, 15);
			// The ordCode filter is a case-insensitive substring, so an empty field matches every
			// order of the phone.
			String ordCode = str(q, 32, 50).toUpperCase();
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject order : orders) {
				boolean signed = i(order, "orderSendStatus") == 9 || i(order, "orderSendStatus") == 11;
				if (s(order, "recPhone").equals(phone) && s(order, "ordCode").toUpperCase().contains(ordCode)
						&& (operateType == 1 ? !signed : operateType == 2 ? i(order, "isAbnormal") != 0 : true)) {
					found.add(order);
				}
			}
			for (JsonObject order : page(found, in.getInt(24), in.getInt(28))) {
				out.write(orderRecord(order), 0, 336);
			}
			// The end record is always appended, so an empty page is just that one 336-byte
			// record.
			out.write(orderRecord(null), 0, 336);
			break;
		}
		case 0xF5: { // order details and goods lines
			// The id at offset 16 is tried first, then the one at 24; either may be an ordIdSeq or
			// originalIdSeq.
			JsonObject order = order(in.getLong(16));
			if (order == null) {
				order = order(in.getLong(24));
			}
			// The detail frame leaves out the nested goods, node, gps, anomalies and evaluation;
			// an unknown order gives "{}" and no goods records.
			JsonObject detail = order == null ? new JsonObject() : order.deepCopy();
			for (String key : new String[] { "goods", "node", "gps", "anomalies", "evaluation" }) {
				detail.remove(key);
			}
			if (order != null && !detail.has("recName")) {
				detail.addProperty("recName", s(consignees.get(s(order, "recPhone")), "name"));
			}
			byte[] frame = frame(0xE5, detail);
			out.write(frame, 0, frame.length);
			JsonArray goods = order == null ? new JsonArray() : order.getAsJsonArray("goods");
			for (int k = 0; k < goods.size(); k++) {
				// Goods follow as 168-byte records with the end marker only on the last.
				out.write(goodsRecord(order, goods.get(k).getAsJsonObject(), k == goods.size() - 1), 0, 168);
			}
			break;
		}
		case 0xF4: { // progress nodes
			JsonObject order = order(l(json, "ordIdSeq"));
			JsonObject node = new JsonObject();
			for (String field : NODE_FIELDS) {
				node.addProperty(field, order != null && order.has("node") ? s(order.getAsJsonObject("node"), field) : "");
			}
			byte[] frame = frame(0xE6, node);
			out.write(frame, 0, frame.length);
			break;
		}
		case 0xD0: { // GPS track
			JsonObject order = order(in.getLong(24));
			JsonArray points = order == null || !order.has("gps") ? new JsonArray() : order.getAsJsonArray("gps");
			for (int k = 0; k < points.size(); k++) {
				ByteBuffer b = struct(0xD1, 48);
				JsonObject point = points.get(k).getAsJsonObject();
				// Each point is a 48-byte 0xD1 record: ordStatus at 4, lat at 8, lon at 12, time
				// at 16, end marker at 36 on the last point, ordIdSeq at 40.
				b.putInt(4, i(order, "ordStatus")).putFloat(8, f(point, "lat")).putFloat(12, f(point, "lon")).putLong(40, l(order, "ordIdSeq"));
				put(b, 16, s(point, "time"), 20);
				put(b, 36, k == points.size() - 1 ? END : "", 3);
				out.write(b.array(), 0, 48);
			}
			if (points.size() == 0) {
				// Without points a single record holding only the type byte is sent.
				out.write(struct(0xD1, 48).array(), 0, 48);
			}
			break;
		}
		case 0xF8: { // anomaly reports
			JsonObject order = order(in.getLong(24));
			List<JsonObject> reports = new ArrayList<JsonObject>();
			for (JsonElement e : order == null || !order.has("anomalies") ? new JsonArray() : order.getAsJsonArray("anomalies")) {
				// Each report is a copy tagged with the order's ordCode and ordIdSeq, so stored
				// anomalies stay unchanged.
				JsonObject report = e.getAsJsonObject().deepCopy();
				report.addProperty("ordCode", s(order, "ordCode"));
				report.addProperty("ordIdSeq", l(order, "ordIdSeq"));
				reports.add(report);
			}
			// Paged by npage at offset 16 and rows at 20, and sent as 0xF9 under "exceptionArray".
			byte[] frame = frame(0xF9, list(page(reports, in.getInt(16), in.getInt(20))));
			out.write(frame, 0, frame.length);
			break;
		}
		case 0xCA: { // work orders; the work sheet code comes under "ordIdSeq"
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject work : workOrders) {
				// Matches the phone exactly and the work sheet code as a case-insensitive
				// substring; copies drop recPhone so it is not sent back.
				if (s(work, "recPhone").equals(s(json, "phoneNo")) && s(work, "workSheetCode").toUpperCase().contains(s(json, "ordIdSeq").toUpperCase())) {
					JsonObject copy = work.deepCopy();
					copy.remove("recPhone");
					found.add(copy);
				}
			}
			byte[] frame = frame(0xCB, list(page(found, i(json, "npage"), i(json, "rows"))));
			out.write(frame, 0, frame.length);
			break;
		}
		case 0xC5: { // profile
			// Reply 0xC6 has name at 1 (40 bytes), phone at 41 (16) and remark at 57 (300); an
			// unknown phone leaves all three empty.
			String phone = str(q, 2, 18);
			JsonObject user = consignees.get(phone);
			ByteBuffer b = struct(0xC6, 357);
			put(b, 1, s(user, "name"), 40);
			put(b, 41, user == null ? "" : phone, 16);
			put(b, 57, s(user, "remark"), 300);
			out.write(b.array(), 0, 357);
			break;
		}
		case 0xB9: { // profile change
			// Uses the same layout as the profile reply, with the phone at 41 picking the user;
			// reply 0xD8 carries 1 when the user exists, else 0.
			JsonObject user = consignees.get(str(q, 41, 16));
			if (user != null) {
				user.addProperty("name", str(q, 1, 40));
				user.addProperty("remark", str(q, 57, 300));
			}
			conn.send(userService(0xD8, user != null ? 1 : 0));
			return true;
		}
		case 0xBE: { // evaluation of a signed order (the app sends originalIdSeq)
			JsonObject order = order(l(json, "ordIdSeq"));
			JsonObject evaluation = order != null && order.has("evaluation") ? order.getAsJsonObject("evaluation").deepCopy() : new JsonObject();
			JsonArray exceptions = new JsonArray();
			int lost = 0;
			int damaged = 0;
			// Goods are read only when the order has a non-empty evaluation; otherwise the reply
			// is an object with empty pictureFile, zero totals and an empty exceptionArray.
			for (JsonElement e : evaluation.size() == 0 ? new JsonArray() : order.getAsJsonArray("goods")) {
				JsonObject goods = e.getAsJsonObject();
				lost += i(goods, "loseCount");
				damaged += i(goods, "damagedCount");
				if (i(goods, "loseCount") > 0 || i(goods, "damagedCount") > 0) {
					// Each goods line with a loss or damage is copied with goodsIdSqe as text and
					// both counts as numbers.
					JsonObject item = goods.deepCopy();
					item.addProperty("goodsIdSqe", s(goods, "goodsIdSqe"));
					item.addProperty("loseCount", i(goods, "loseCount"));
					item.addProperty("damagedCount", i(goods, "damagedCount"));
					exceptions.add(item);
				}
			}
			evaluation.addProperty("pictureFile", s(evaluation, "pictureFile"));
			evaluation.addProperty("loseCountTotal", lost);
			evaluation.addProperty("damagedCountTotal", damaged);
			evaluation.add("exceptionArray", exceptions);
			byte[] frame = frame(0xBF, evaluation);
			out.write(frame, 0, frame.length);
			break;
		}
		case 0xAD: { // receipt: goods fields arrive as comma-joined strings, one entry per goods line
			// Only the first id picks the order; the receipt is refused when that order belongs to
			// another phone or is already signed (9 or 11).
			String[] ids = s(json, "ordIdSeq").split(",");
			JsonObject order = ids[0].isEmpty() ? null : order(Long.parseLong(ids[0].trim()));
			boolean ok = order != null && s(order, "recPhone").equals(s(json, "phoneNo")) && i(order, "orderSendStatus") != 9
					&& i(order, "orderSendStatus") != 11;
			if (ok) {
				String[] goodsIds = s(json, "goodsIdSqe").split(",");
				String[] lost = s(json, "loseCount").split(",");
				String[] damaged = s(json, "damagedCount").split(",");
				for (JsonElement e : order.getAsJsonArray("goods")) {
					JsonObject goods = e.getAsJsonObject();
					// Counts are taken from the entry whose id matches each goods line, e.g. ids
					// "7,8", loseCount "0,1", damagedCount "2,0" give goods 8 lose 1 and damaged
					// 0; the shortest list bounds the entries read.
					for (int k = 0; k < goodsIds.length && k < lost.length && k < damaged.length; k++) {
						if (goodsIds[k].trim().equals(s(goods, "goodsIdSqe"))) {
							goods.addProperty("loseCount", Integer.parseInt(lost[k].trim()));
							goods.addProperty("damagedCount", Integer.parseInt(damaged[k].trim()));
						}
					}
				}
				JsonObject evaluation = new JsonObject();
				evaluation.addProperty("consigneeComment", s(json, "consigneeComment"));
				evaluation.addProperty("consigneeStar", i(json, "consigneeStar"));
				evaluation.addProperty("pictureFile", s(json, "pictureFile"));
				evaluation.addProperty("consigneeTime", now());
				order.add("evaluation", evaluation);
				// Status 9 marks the order signed, so the order page's unsigned filter and later
				// receipts exclude it.
				order.addProperty("orderSendStatus", 9);
				if (!order.has("node")) {
					order.add("node", new JsonObject());
				}
				order.getAsJsonObject("node").addProperty("signTime", now());
				order.getAsJsonObject("node").addProperty("signbySystem", "N");
			}
			ByteBuffer b = struct(0xF3, 12);
			// Reply 0xF3 is 12 bytes: 2 at offset 4 and the result (1 accepted, 0 refused) at 8.
			b.putInt(4, 2).putInt(8, ok ? 1 : 0);
			out.write(b.array(), 0, 12);
			break;
		}
		case 0xD9: { // register, on its own connection
			String phone = str(q, 2, 16);
			String password = str(q, 18, 60);
			// Checks run in this order: 4 phone already registered, 3 code missing, wrong or
			// expired, 0 empty password, 1 created.
			int result = consignees.containsKey(phone) ? 4 : !codeValid(phone, str(q, 78, CODE_LENGTH)) ? 3 : password.isEmpty() ? 0 : 1;
			if (result == 1) {
				JsonObject user = new JsonObject();
				user.addProperty("phone", phone);
				user.addProperty("password", password);
				user.addProperty("name", "");
				user.addProperty("remark", "");
				consignees.put(phone, user);
				// Removing the time uses up the code, so a second attempt with it gets 3.
				codeTimes.remove(phone);
			}
			conn.send(userService(0xD6, result));
			return false;
		}
		case 0xAB: { // retrieve password, on its own connection
			String phone = str(q, 2, 12);
			String password = str(q, 14, 60);
			JsonObject user = consignees.get(phone);
			// Checks run in this order: 4 unknown phone, 3 code missing, wrong or expired, 0 empty
			// password, 1 password changed.
			int result = user == null ? 4 : !codeValid(phone, str(q, 74, CODE_LENGTH)) ? 3 : password.isEmpty() ? 0 : 1;
			if (result == 1) {
				user.addProperty("password", password);
				codeTimes.remove(phone);
			}
			conn.send(userService(0xAC, result));
			return false;
		}
		}
		// All records of a query go out in one write, so they cannot interleave with a push on the
		// same connection.
		conn.send(out.toByteArray());
		return true;
	}

	/** An OrderListQueryBak; null gives the end record (empty ordCode, station "\r\n"). */
	private static byte[] orderRecord(JsonObject order) {
		ByteBuffer b = struct(0xE7, 336);
		if (order == null) {
			put(b, 272, END, 3);
			return b.array();
		}
		put(b, 1, s(order, "ordCode"), 50);
		b.putInt(52, i(order, "totalPiece")).putFloat(56, f(order, "weight")).putFloat(60, f(order, "volume"));
		put(b, 64, s(order, "sendCompany"), 200);
		b.putInt(264, i(order, "orderSendStatus")).putInt(268, i(order, "ordStatus")).putInt(276, i(order, "isAbnormal"));
		put(b, 280, s(order, "recStartTime"), 20);
		put(b, 300, s(order, "recEndTime"), 20);
		b.putLong(320, l(order, "ordIdSeq")).putLong(328, l(order, "originalIdSeq"));
		return b.array();
	}

	/**
	 * 168 bytes: goodsCode at 1, goodsName 20, packingType 124, then pieces, weight, volume,
	 * declared price, goods type, end marker 148 on the last line, ordIdSeq 152, goodsIdSqe 160.
	 */
	private static byte[] goodsRecord(JsonObject order, JsonObject goods, boolean last) {
		ByteBuffer b = struct(0xC9, 168);
		put(b, 1, s(goods, "goodsCode"), 19);
		put(b, 20, s(goods, "goodsName"), 100);
		b.putInt(124, i(goods, "packingType")).putInt(128, i(goods, "totalPiece")).putFloat(132, f(goods, "weight"))
				.putFloat(136, f(goods, "volume")).putFloat(140, f(goods, "declarePrice")).putInt(144, i(goods, "goodsType"));
		put(b, 148, last ? END : "", 3);
		b.putLong(152, l(order, "ordIdSeq")).putLong(160, l(goods, "goodsIdSqe"));
		return b.array();
	}

	/**
	 * 8-byte reply with the type at 0 and the result at offset 4.
	 */
	private static byte[] userService(int type, int result) {
		return struct(type, 8).putInt(4, result).array();
	}

	/**
	 * Zero-filled, so unset fields read as 0 or empty text; absolute puts leave the position
	 * alone, so array() returns all size bytes.
	 */
	private static ByteBuffer struct(int type, int size) {
		ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		b.put(0, (byte) type);
		return b;
	}

	/** Writes UTF-8 text into a fixed field, leaving at least one zero byte for the client's reader. */
	private static void put(ByteBuffer b, int offset, String text, int size) {
		byte[] bytes = text.getBytes(UTF8);
		// Cuts to size - 1 bytes, then backs off over UTF-8 continuation bytes so no character is
		// split: "a中" in a 4-byte field gives n = 3, then 2, then 1, writing only "a".
		int n = Math.min(bytes.length, size - 1);
		while (n < bytes.length && n > 0 && (bytes[n] & 0xC0) == 0x80) {
			n--;
		}
		System.arraycopy(bytes, 0, b.array(), offset, n);
	}

	/** Text of a fixed field, up to its first zero byte. */
	private static String str(byte[] q, int offset, int size) {
		int end = offset;
		// A field with no zero byte is read to its full size.
		while (end < offset + size && q[end] != 0) {
			end++;
		}
		return new String(q, offset, end - offset, UTF8);
	}

	private static byte[] frame(int type, JsonElement json) {
		byte[] body = json.toString().getBytes(UTF8);
		// Header is the type byte and a big-endian body length, e.g. a 26-byte body gives 31 bytes
		// in all.
		return ByteBuffer.allocate(5 + body.length).put((byte) type).putInt(body.length).put(body).array();
	}

	private static JsonObject json(byte[] frame) {
		return JsonParser.parseString(new String(frame, 5, frame.length - 5, UTF8)).getAsJsonObject();
	}

	/**
	 * Both anomaly and work-order replies put their items under "exceptionArray".
	 */
	private static JsonObject list(List<JsonObject> items) {
		JsonArray array = new JsonArray();
		for (JsonObject item : items) {
			array.add(item);
		}
		JsonObject body = new JsonObject();
		body.add("exceptionArray", array);
		return body;
	}

	/** Page npage (counted from 1) of rows items. */
	private static List<JsonObject> page(List<JsonObject> all, int npage, int rows) {
		// Rows of 0 or less mean 10 and page numbers below 1 mean the first, e.g. 25 items, npage
		// 3, rows 10 gives items 20 to 24; a page past the end is empty.
		rows = rows > 0 ? rows : 10;
		int from = (Math.max(npage, 1) - 1) * rows;
		return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + rows));
	}

	private JsonObject order(long seq) {
		for (JsonObject order : orders) {
			// Seq 0 never matches, so a missing id (read as 0 by l) finds no order; otherwise the
			// first order whose ordIdSeq or originalIdSeq equals seq.
			if (seq != 0 && (l(order, "ordIdSeq") == seq || l(order, "originalIdSeq") == seq)) {
				return order;
			}
		}
		return null;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		// A null object, a missing key or a JSON null all give "", so callers need no null checks.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static long l(JsonObject o, String key) {
		try {
			// Empty or unparsable text gives 0; "12.5" also gives 0 because Long.parseLong accepts
			// no fraction.
			return s(o, key).isEmpty() ? 0 : Long.parseLong(s(o, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int i(JsonObject o, String key) {
		return (int) l(o, key);
	}

	private static float f(JsonObject o, String key) {
		// Unlike l, unparsable text throws NumberFormatException, which serve turns into closing
		// the connection.
		return s(o, key).isEmpty() ? 0 : Float.parseFloat(s(o, key));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		// The body length is sent with the headers before the body is written.
		exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Puts a plain one-colour placeholder in the bucket folder for each picture the data names. */
	private void seedPictures() throws IOException {
		List<String> names = new ArrayList<String>();
		for (JsonObject order : orders) {
			for (String field : new String[] { "arrivePicGod", "arrivePicDoc", "deliverPicGod", "deliverPicDoc" }) {
				// Picture fields hold comma-separated names; an absent node or evaluation gives
				// "", whose single empty name is skipped below.
				names.addAll(Arrays.asList(s(order.getAsJsonObject("node"), field).split(",")));
			}
			names.addAll(Arrays.asList(s(order.getAsJsonObject("evaluation"), "pictureFile").split(",")));
			for (JsonElement e : order.has("anomalies") ? order.getAsJsonArray("anomalies") : new JsonArray()) {
				names.add(s(e.getAsJsonObject(), "exceptionpic"));
			}
		}
		for (String name : names) {
			File file = new File(ossDir, name);
			// Existing files are left as they are, so real pictures put in the folder are served
			// instead.
			if (!name.isEmpty() && !file.exists()) {
				file.getParentFile().mkdirs();
				BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				// The hue comes from the name's hash, so the same name always gets the same
				// colour; the format follows a .png ending, else jpg.
				g.setColor(Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.5f, 0.8f));
				g.fillRect(0, 0, 160, 120);
				g.dispose();
				ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
			}
		}
	}

	/**
	 * One client socket and the phone it is logged in as, null until login succeeds.
	 */
	private static class Conn {
		final Socket socket;
		String phone;

		Conn(Socket socket) {
			this.socket = socket;
		}

		/**
		 * Synchronized so a push and a reply to the same socket are written one after the other,
		 * never interleaved; false when the write fails.
		 */
		synchronized boolean send(byte[] data) {
			try {
				OutputStream os = socket.getOutputStream();
				os.write(data);
				os.flush();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
	}
}
