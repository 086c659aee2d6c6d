/*
 * Builds the material combo list URL. The device is identified only by its inherited MAC address
 * and IMEI, in a JSON object after "json=".
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询素材套餐列表
 * */
public class ClientQueryMaterialComboListReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("macAddress", macAddress);
			json.put("imeiCode", imeiCode);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/"
				+ "clientQueryMaterialComboList?json=" + jsonQueryStr;
	}

}
