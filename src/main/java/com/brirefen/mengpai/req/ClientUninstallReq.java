/*
 * Builds the uninstall URL. Only the inherited IMEI, MAC address and package number are sent, as a
 * JSON object after "json=".
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端卸载请求
 * */
public class ClientUninstallReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("imeiCode", imeiCode);
			json.put("macAddress", macAddress);
			json.put("packageNo", packageNo);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientUninstall?json="
				+ jsonQueryStr;
	}

}
