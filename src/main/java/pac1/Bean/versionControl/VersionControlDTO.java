package pac1.Bean.versionControl;

/**
 * A git request on a user's workspace: the file (relative to the workspace), the version (commit) and the credentials.
 */
public class VersionControlDTO {

	String userName;
	String filePath;
	String version;
	String passType;
	String passValue;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPassType() {
		return passType;
	}
	public void setPassType(String passType) {
		this.passType = passType;
	}
	public String getPassValue() {
		return passValue;
	}
	public void setPassValue(String passValue) {
		this.passValue = passValue;
	}
}
