package com.dorrerio.scenarioV2.versioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import pac1.Bean.Config;

/** J08: a user's workspace under git shows its log, changed files, diff and committed content. */
class WorkspaceGitTest extends ApiTest {
	@Test
	void gitOfWorkspace() throws Exception {
		String user = "c" + System.nanoTime();
		Path ws = Path.of(Config.getWorkPath(), "workspace", user, "default");
		Files.createDirectories(ws);
		try {
			assertEquals("false", get("data/isGitCloned?userName=" + user).body());
			Files.writeString(ws.resolve("a.conf"), "one\n");
			git(ws, "init", "-q");
			git(ws, "add", "a.conf");
			git(ws, "-c", "user.name=tester", "-c", "user.email=t@x", "commit", "-qm", "first");
			Files.writeString(ws.resolve("a.conf"), "two\n");
			assertEquals("true", get("data/isGitCloned?userName=" + user).body());
			String file = "{\"userName\":\"" + user + "\",\"filePath\":\"a.conf\"}";
			assertTrue(post("data/versionControl/LOGS", file).body().contains("\"comment\":\"first\""));
			assertTrue(post("data/versionControl/MODIFIED_FILES", file).body().contains("{\"file\":\"a.conf\",\"status\":\"M\"}"));
			assertTrue(post("data/versionControl/DIFF", file).body().contains("\"+two\""));
			assertTrue(post("data/versionControl/GET_CONTENT", file).body().contains("\"data\":\"one\""));
			assertTrue(post("data/versionControl/GET_CONTENT", file.replace("a.conf", "b.conf")).body().contains("\"status\":false"));
			assertTrue(post("data/versionControl/DIFF", file.replace("}", ",\"version\":\"-1\"}")).body().contains("\"status\":false"), "a version is no option");
		} finally {
			FileUtils.deleteDirectory(ws.getParent().toFile());
		}
	}

	@Test
	void credentialTestKeepsTheSecretOut() throws Exception {
		HttpServer remote = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		remote.createContext("/", x -> {
			x.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"r\"");
			x.sendResponseHeaders(401, -1);
			x.close();
		});
		remote.start();
		String user = "c" + System.nanoTime();
		Path ws = Files.createDirectories(Path.of(Config.getWorkPath(), "workspace", user, "default"));
		try {
			git(ws, "init", "-q");
			git(ws, "remote", "add", "origin", "http://127.0.0.1:" + remote.getAddress().getPort() + "/r.git");
			String key = JsonParser.parseString(get("data/getProductName").body()).getAsJsonObject().get("publicMetaKey").getAsString();
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key))));
			String pass = Base64.getEncoder().encodeToString(rsa.doFinal("tok42".getBytes(StandardCharsets.UTF_8)));
			String answer = post("data/versionControl/TEST", "{\"userName\":\"" + user + "\",\"passValue\":\"" + pass + "\"}").body();
			assertTrue(answer.contains("\"status\":false") && !answer.contains("tok42"), answer);
		} finally {
			remote.stop(0);
			FileUtils.deleteDirectory(ws.getParent().toFile());
		}
	}

	private static void git(Path dir, String... args) throws Exception {
		String[] command = new String[args.length + 3];
		command[0] = "git";
		command[1] = "-C";
		command[2] = dir.toString();
		System.arraycopy(args, 0, command, 3, args.length);
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}
}
