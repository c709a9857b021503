package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A user's access-log replay profile: reads the request post bodies saved in W/replay/<user>/<profile>/post_body/.
 */
public class ReplayUrlFilterPattern {
	private final String profileName;
	private final String userName;

	public ReplayUrlFilterPattern(String profileName, String userName) {
		this.profileName = profileName;
		this.userName = userName;
	}

	public String getRequestPostBody(String fileName) {
		File file = new File(Config.getWorkPath() + "/replay/" + userName + "/" + profileName + "/post_body/" + new File(fileName).getName());
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.errorLog("ReplayUrlFilterPattern", "getRequestPostBody", profileName, userName, "Post body file " + file + " cannot be read");
			return "";
		}
	}
}
