package pac1.Bean;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * Git credentials of the current version-control request: the secret's type and the secret, sent encrypted with the
 * product's public key (W/webapps/sys/config/.EncryptionKeyPair).
 */
public class GitExec {
	public static String passType;
	public static String pass;

	public static String decryptEncryptPass(String encryptedPass) throws Exception {
		if (encryptedPass == null || encryptedPass.isEmpty())
			return encryptedPass;
		AsymmetricEncryption encryption = new AsymmetricEncryption();
		String privateKey = FileUtils.readFileToString(new File(Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair/.privateKey"), "UTF-8");
		return encryption.decryptText(encryptedPass, encryption.getPrivateKeyByStringKey(privateKey));
	}
}
