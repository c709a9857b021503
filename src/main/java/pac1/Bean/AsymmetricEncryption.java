package pac1.Bean;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 v1.5) decryption of base64 text sent by the client, with the private key kept as base64 PKCS#8.
 */
public class AsymmetricEncryption {
	public PrivateKey getPrivateKeyByStringKey(String privateKey) throws GeneralSecurityException {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey.trim())));
	}

	public String decryptText(String encryptedText, PrivateKey privateKey) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encryptedText)), StandardCharsets.UTF_8);
	}
}
