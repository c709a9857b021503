package pac1.Bean;

/**
 * This data center's external base URL (setting dcBaseUrl), e.g. http://host:8080.
 */
public class DCInfoDTO {
	private static final DCInfoDTO instance = new DCInfoDTO();

	public static DCInfoDTO getInstance() {
		return instance;
	}

	public String getBaseUrl() {
		return Config.getValue("dcBaseUrl");
	}
}
