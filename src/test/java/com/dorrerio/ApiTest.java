package com.dorrerio;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;

import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Serves the application (the class web.xml names) on a free local port, with the MongoDB stand-in in-process,
 * and calls it over HTTP.
 */
public abstract class ApiTest {
	private static HttpServer server;
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	protected static synchronized URI base() {
		if (server == null) {
			InetSocketAddress mongo = new MongoServer(new MemoryBackend()).bind();
			System.setProperty("configdb.mongo.uri", "mongodb://127.0.0.1:" + mongo.getPort());
			server = JdkHttpServerFactory.createHttpServer(URI.create("http://127.0.0.1:0/"), new RestApplication());
		}
		return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	protected static HttpResponse<String> get(String path) throws Exception {
		return CLIENT.send(HttpRequest.newBuilder(base().resolve(path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	protected static HttpResponse<String> post(String path, String json) throws Exception {
		return CLIENT.send(HttpRequest.newBuilder(base().resolve(path)).header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** Calls as the given user, named in the cctx header (u, and pk = "<user>:key"); a null body sends none. */
	protected static HttpResponse<String> sendAs(String user, String method, String path, String json) throws Exception {
		String cctx = "{\"u\":\"" + user + "\",\"pk\":\"" + user + ":key\",\"cck\":\"c\",\"prodType\":\"netstorm\"}";
		return CLIENT.send(HttpRequest.newBuilder(base().resolve(path)).header("Content-Type", "application/json")
				.header("cctx", Base64.getEncoder().encodeToString(cctx.getBytes(StandardCharsets.UTF_8)))
				.method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json)).build(),
				HttpResponse.BodyHandlers.ofString());
	}
}
