package com.brirefen.mengpai.bean;

/**
 * A recommended app's detail; appScreenshot is a ';'-joined list of image URLs.
 */
public class ClientAppDetail {
	/**
	 * Only getters, so every field comes from the parsed reply; appSize, appDownloadNum and
	 * appVersion stay strings, as sent.
	 */
	private String appId;
	private String appName;
	private String appIcon;
	private String appSize;
	private String appDownloadNum;
	private String appVersion;
	private String appDesc;
	/**
	 * A single string; split it on ';' to get each screenshot URL.
	 */
	private String appScreenshot;
	private String appDownUrl;
	private String appPackageName;

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAppDownloadNum() {
		return appDownloadNum;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppDesc() {
		return appDesc;
	}

	public String getAppScreenshot() {
		return appScreenshot;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	@Override
	public String toString() {
		return "ClientAppDetail [appId=" + appId + ", appName=" + appName + ", appIcon=" + appIcon + ", appSize=" + appSize + ", appDownloadNum=" + appDownloadNum + ", appVersion=" + appVersion + ", appDesc=" + appDesc + ", appScreenshot=" + appScreenshot + ", appDownUrl=" + appDownUrl + ", appPackageName=" + appPackageName + "]";
	}
}
