/*
 * Returns the fixed version-check URL, with no device details or JSON attached.
 */
package com.brirefen.mengpai.req;

/**
 * 檢測更新請求
 * */
public class ClientUpdateVersionReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
		return "http://api.photo-service.example/" + "clientUpdateVersion";
	}

}
