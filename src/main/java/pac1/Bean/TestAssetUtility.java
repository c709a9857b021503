package pac1.Bean;

/**
 * Paths of the test assets: W/workspace/<workspace>/<profile>/dorrerio/<project>/<subproject>/, workspace admin for user dorrerio.
 */
public class TestAssetUtility {
	public static String customProfile = "";

	public static String getActiveWorkProfile() {
		return customProfile == null || customProfile.equals("") ? "default" : customProfile;
	}

	public static String getActiveWorkProfile(String userName) {
		return getActiveWorkProfile();
	}

	public static String getActiveWorkSpacePath(String userName) {
		return getStaticWorkProfilePath(userName, getActiveWorkProfile(userName));
	}

	public static String getStaticWorkProfilePath(String userName, String profileName) {
		return ("dorrerio".equals(userName) ? "admin" : userName) + "/" + profileName;
	}

	public static String getAbsoluteFilePath(String workProfilePath, String relativePath) {
		return Config.getWorkPath() + "/workspace/" + workProfilePath + "/dorrerio/" + relativePath + "/";
	}

	public static String getTAPath(String userName, String profileName, String project, String subProject) {
		return getAbsoluteFilePath(getStaticWorkProfilePath(userName, profileName), project + "/" + subProject);
	}
}
