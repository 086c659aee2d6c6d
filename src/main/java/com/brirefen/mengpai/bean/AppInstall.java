package com.brirefen.mengpai.bean;

/**
 * An app downloaded from the recommendations (AppInstall rows); is_install "0" until its download is counted.
 */
public class AppInstall {
	private String app_id;
	private String package_name;
	/**
	 * A string flag: compare it to "0" with equals, not as a boolean.
	 */
	private String is_install;

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getIs_install() {
		return is_install;
	}

	public void setIs_install(String is_install) {
		this.is_install = is_install;
	}
}
