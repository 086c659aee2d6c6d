package com.brirefen.mengpai.bean;

/**
 * The server's newest version: softwareVersion is a version code, isConstraint "1" forces the update.
 */
public class ClientUpdateVersion {
	/**
	 * A version code held as a string: parse it to an int before comparing, because as strings
	 * "10" sorts before "9".
	 */
	private String softwareVersion;
	private String versionInfo;
	/**
	 * Compare to "1" with equals; any other value leaves the update optional.
	 */
	private String isConstraint;
	private String fileDownloadPath;

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public String getIsConstraint() {
		return isConstraint;
	}

	public String getFileDownloadPath() {
		return fileDownloadPath;
	}

	@Override
	public String toString() {
		return "ClientUpdateVersion [softwareVersion=" + softwareVersion + ", versionInfo=" + versionInfo + ", isConstraint=" + isConstraint + ", fileDownloadPath=" + fileDownloadPath + "]";
	}
}
