/*
 * Response bean wrapping one ClientAppDetail in the field app, which getApps and setApps read and
 * write and toString prints as apps.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientAppDetail;

/**
 * 应用详情返回结果
 *
 */
public class ClientAppDetailRes {

	private ClientAppDetail app;

	public ClientAppDetail getApps() {
		return app;
	}

	public void setApps(ClientAppDetail app) {
		this.app = app;
	}

	@Override
	public String toString() {
		return "ClientAppDetailRes [apps=" + app + "]";
	}
	
}
