package com.dorrerio.scenarioV2.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;
import com.google.gson.JsonParser;

import pac1.Bean.Config;

/** J35: second-level password, set from the default through saveSecLvlAuthData, then checked; sent RSA-encrypted. */
class SecondLevelAuthTest extends ApiTest {
	private PublicKey key;

	private String enc(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	private static String twoStep(String value) throws Exception {
		Process p = new ProcessBuilder(Config.getWorkPath() + "/bin/nsu_two_step_encrypt", value).start();
		return new String(p.getInputStream().readAllBytes()).trim();
	}

	private String save(String cur, String nw, String mode) throws Exception {
		return post("data/saveSecLvlAuthData", "{\"curPass\":\"" + enc(cur) + "\",\"newPass\":\"" + enc(nw) + "\",\"confirmPass\":\""
				+ enc(nw) + "\",\"isSecLvlAuth\":\"" + mode + "\"}").body();
	}

	private String auth(String pass) throws Exception {
		return post("data/secLvlAuth", "{\"pass\":\"" + pass + "\"}").body();
	}

	@Test
	void setAndCheckPassword() throws Exception {
		String pub = JsonParser.parseString(get("data/getProductName").body()).getAsJsonObject().get("publicMetaKey").getAsString();
		key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pub)));
		Path file = Path.of(Config.getWorkPath(), "sys/.twoStepAuth");
		String saved = Files.exists(file) ? Files.readString(file) : null;
		try {
			Files.writeString(file, twoStep("0") + " " + twoStep("000000")); // the default: off, password 000000
			assertEquals("{\"mode\":\"0\",\"s\":false}", get("data/isSecLvlAuth").body());
			assertEquals("{\"s\":false,\"m\":\"To authenticate change default password\"}", auth(enc("000000")));
			assertEquals("{\"s\":false,\"m\":\"Authorization failed\"}", save("wrong", "Dp 1", "1"));
			assertEquals("{\"s\":true,\"m\":\"Settings saved successfully\"}", save("000000", "Dp 1", "1"));
			assertFalse(Files.readString(file).contains("Dp"), "stored encrypted");
			assertEquals("{\"mode\":\"1\",\"s\":true}", get("data/isSecLvlAuth").body());
			assertEquals("{\"s\":true,\"m\":\"Authorization successfull\"}", auth(enc("Dp 1")));
			assertEquals("{\"s\":false,\"m\":\"Authorization failed\"}", auth(enc("Dp 2")));
			assertEquals("{\"s\":false,\"m\":\"Authorization failed\"}", auth(enc("Dp  1")));
			assertFalse(auth("Dp 1").contains("true"), "a password not encrypted with the key never passes");
		} finally {
			if (saved == null)
				Files.deleteIfExists(file);
			else
				Files.writeString(file, saved);
		}
	}
}
