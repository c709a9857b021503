package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Makes a key pair (e.g. RSA 1024) and writes its keys as base64 (public X.509, private PKCS#8) to files.
 */
public class GenerateEncryptionKeys {
	private final KeyPairGenerator keyGenerator;
	private KeyPair keyPair;

	public GenerateEncryptionKeys(String algorithm, int keyLength) throws NoSuchAlgorithmException {
		keyGenerator = KeyPairGenerator.getInstance(algorithm);
		keyGenerator.initialize(keyLength);
	}

	public void createKeys() {
		keyPair = keyGenerator.generateKeyPair();
	}

	public String getPublicKeyInBase64() {
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}

	public String getPrivateKeyInBase64() {
		return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
	}

	public void writeToFile(File file, String key) throws IOException {
		Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
	}
}
