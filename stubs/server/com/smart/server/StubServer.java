/*
 * Stand-in for the app's backend (all the hosts the app calls: api.vendor.example, api2.example, ...).
 * One JDK HTTP server on loopback that routes on the URL path alone and keeps its state in memory.
 * Requests carry form or multipart parameters; a `data` parameter is the AES-encrypted JSON of the
 * parameters (com.welreza.net.NetHelper2) and is decrypted with the app's key.
 * Endpoints live in one class per backend module (SystemEndpoints, ...), registered in the constructor.
 */
package com.smart.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welreza.common.SmfAES;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

	/** Handles one request: the decoded parameters in, the body of the answer out. */
	public interface Endpoint {
		String handle(Request request) throws Exception;
	}

	/** One request: its parameters (after decryption) and its uploaded files (field name, bytes). */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<>();
		public final List<byte[]> files = new ArrayList<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public int getInt(String name, int def) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? def : Integer.parseInt(value.trim());
		}
	}

	private final HttpServer server;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	/** Every request served, in order, for tests and the log. */
	public final List<Request> requests = new ArrayList<>();
	public final SystemEndpoints system = new SystemEndpoints(this);
	public final UserEndpoints user = new UserEndpoints(this);
	public final SportEndpoints sport = new SportEndpoints(this);
	public final PblEndpoints pbl = new PblEndpoints(this);
	public final NewsEndpoints news = new NewsEndpoints(this);
	public final DeviceEndpoints device = new DeviceEndpoints(this);
	public final CustomEndpoints custom = new CustomEndpoints(this);
	public final MsgEndpoints msg = new MsgEndpoints(this);

	public StubServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
	}

	/** Starts on a free loopback port and points the app at it through the sport.server property. */
	public static StubServer start() throws Exception {
		StubServer stub = new StubServer();
		stub.server.start();
		System.setProperty("sport.server", stub.url());
		return stub;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("sport.server");
	}

	public void route(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The answer most endpoints give: responseCode 200 and a result code, plus the given fields. */
	public static JSONObject answer(int result) {
		JSONObject json = new JSONObject();
		json.put("responseCode", 200);
		json.put("result", result);
		return json;
	}

	private void serve(HttpExchange exchange) {
		int status = 200;
		String body;
		try {
			Request request = parse(exchange);
			synchronized (this) {
				requests.add(request);
				Endpoint endpoint = endpoints.get(request.path);
				if (endpoint == null) {
					status = 404;
					body = "no endpoint " + request.path;
				} else {
					body = endpoint.handle(request);
				}
			}
			System.out.println("[stub server] " + request.path + " " + request.params + " -> " + status + " " + body);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e);
		}
		try {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Request parse(HttpExchange exchange) throws Exception {
		Request request = new Request(exchange.getRequestURI().getPath());
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, request.params);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), request.params);
		}
		String data = request.params.remove("data");
		if (data != null) {
			JSONObject json = JSON.parseObject(decrypt(data));
			for (String key : json.keySet()) {
				request.params.put(key, json.getString(key));
			}
		}
		return request;
	}

	/** The app's AES scheme: the key's UTF-8 bytes zero-padded to 16, AES/ECB/PKCS5Padding, Base64. */
	static String decrypt(String base64) throws Exception {
		byte[] key = Arrays.copyOf(SmfAES.getInstance().getAESKey().getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
	}

	private static void parseForm(String form, Map<String, String> params) throws Exception {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - 2);
			int nameAt = headers.indexOf("name=\"") + 6;
			String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
			if (headers.contains("filename=")) {
				request.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
