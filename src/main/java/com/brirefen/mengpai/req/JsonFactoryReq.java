package com.brirefen.mengpai.req;

import com.brirefen.mengpai.tool.Constant;

/**
 * 所有请求的基类: the device ids and package number every request may send, and the full request
 * URL each request builds.
 */
public abstract class JsonFactoryReq {

	/**
	 * macAddress and imeiCode stay null until set. Each subclass decides whether to send them.
	 */
	protected String macAddress;
	protected String imeiCode;
	/**
	 * Defaults to Constant.PACKAGE_NO. setPackageNo overrides it for this request only.
	 */
	protected String packageNo = Constant.PACKAGE_NO;

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setImeiCode(String imeiCode) {
		this.imeiCode = imeiCode;
	}

	public void setPackageNo(String packageNo) {
		this.packageNo = packageNo;
	}

	/**
	 * 请求地址: the server method with its "?json=" parameter.
	 */
	public abstract String getRequsetParams();
}
