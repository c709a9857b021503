package com.dorrerio.scenarioV2.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.dorrerio.ApiTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import pac1.Bean.Config;

/** J34: product name, type and public key, developer mode, DB schema version, example IP constants. */
class ProductInfoTest extends ApiTest {
	@Test
	void productAndSystemInfo() throws Exception {
		JsonObject info = JsonParser.parseString(get("data/getProductName").body()).getAsJsonObject();
		assertEquals("work", info.get("controllerName").getAsString());
		assertTrue(info.get("productName").getAsString().startsWith("net"), info.toString());
		assertTrue(!info.get("strSessionType").getAsString().isEmpty(), "product code from nsi_show_config");
		byte[] key = Base64.getDecoder().decode(info.get("publicMetaKey").getAsString());
		RSAPublicKey rsa = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
		assertEquals(1024, rsa.getModulus().bitLength());
		assertEquals(info.get("publicMetaKey"), JsonParser.parseString(get("data/getProductName").body()).getAsJsonObject().get("publicMetaKey"), "key pair is kept");
		assertEquals("1.0", get("data/getDbsvData").body());
		assertEquals(Config.getValue("developer.mode"), get("data/getDeveloperMode").body());
		assertEquals("{\"DEV_EXAMPLE_IP\":\"203.0.113.10\",\"NOPE\":null}", post("data/getIPStringConst", "[\"DEV_EXAMPLE_IP\",\"NOPE\"]").body());
	}
}
