package pac1.Bean.acl.main;

/**
 * File extensions (upper case, the part after the last '.') that may be uploaded; unlisted ones are refused too.
 */
public enum VaildExtensionForUpload {
	ZIP(true),
	TAR(true),
	GZ(true),
	TGZ(true),
	CSV(true),
	TXT(true),
	JSON(true),
	XML(true),
	YAML(true),
	YML(true),
	HAR(true),
	JMX(true),
	CONF(true),
	DAT(true),
	LOG(true),
	EXE(false),
	SH(false),
	BAT(false),
	JSP(false);

	private final boolean fileExtensionIsValid;

	VaildExtensionForUpload(boolean fileExtensionIsValid) {
		this.fileExtensionIsValid = fileExtensionIsValid;
	}

	public boolean isFileExtensionIsValid() {
		return fileExtensionIsValid;
	}
}
