package com.vivo.pay;

import com.meizu.gamesdk.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for Vivo's order server, on loopback: checks the posted order's MD5 signature with the
 * store's sign key and answers a new order (respCode 200), or respCode 400 for a bad signature,
 * the reply signed the same way.
 */
public class VivoOrderServer {
	private final HttpServer server;
	private final String signKey;

	public VivoOrderServer(int port, String signKey) throws IOException {
		this.signKey = signKey;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = answer(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	String answer(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		Map<String, String> reply = new HashMap<String, String>();
		if (sign(form).equals(form.get("signature"))) {
			String vivoOrder = UUID.randomUUID().toString().replace("-", "");
			reply.put("respCode", "200");
			reply.put("respMsg", "success");
			reply.put("vivoOrder", vivoOrder);
			reply.put("vivoSignature", MD5Utils.sign(vivoOrder + signKey));
			reply.put("orderAmount", form.get("orderAmount"));
		} else {
			reply.put("respCode", "400");
			reply.put("respMsg", "signature error");
		}
		reply.put("signature", sign(reply));
		return new JSONObject(reply).toString();
	}

	/**
	 * md5(key1=value1&key2=value2...&md5(signKey)) over the sorted non-empty fields, but signature and signMethod.
	 */
	private String sign(Map<String, String> fields) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : new TreeMap<String, String>(fields).entrySet()) {
			String key = field.getKey();
			if (field.getValue() == null || field.getValue().isEmpty() || key.equalsIgnoreCase("signature")
					|| key.equalsIgnoreCase("signMethod")) {
				continue;
			}
			text.append(key).append('=').append(field.getValue()).append('&');
		}
		return MD5Utils.sign(text.append(MD5Utils.sign(signKey)).toString());
	}
}
