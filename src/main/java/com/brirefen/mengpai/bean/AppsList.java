package com.brirefen.mengpai.bean;

/**
 * A recommended app in the server's app list.
 */
public class AppsList {
	/**
	 * There are no setters or constructor, so the fields can only be filled reflectively when the
	 * reply is parsed; renaming one changes which key fills it.
	 */
	private String appId;
	private String appName;
	private String appIcon;
	private String appDownloadNum;
	private String appSize;
	private String appVersion;
	private String appPackageName;
	private String appDownUrl;

	/**
	 * Passed to AppDetailActivity as the "appId" extra.
	 */
	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppDownloadNum() {
		return appDownloadNum;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getAppDownUrl() {
		return appDownUrl;
	}

	@Override
	public String toString() {
		return "AppsList [appId=" + appId + ", appName=" + appName + ", appIcon=" + appIcon + ", appDownloadNum=" + appDownloadNum + ", appSize=" + appSize + ", appVersion=" + appVersion + ", appPackageName=" + appPackageName + ", appDownUrl=" + appDownUrl + "]";
	}
}
