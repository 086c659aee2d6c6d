/*
 * Reports which material details the user used, sending materialDetailIds as a single string
 * together with the device MAC and IMEI.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加用户使用的素材标识
 * 
 * */
public class ClientMaterialUseRecordReq extends JsonFactoryReq {

	// 素材id
	private String materialDetailIds;

	public String getMaterialDetailIds() {
		return materialDetailIds;
	}

	public void setMaterialDetailIds(String materialDetailIds) {
		this.materialDetailIds = materialDetailIds;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// One string holds all the ids. Nothing here splits or joins it, so its list format is
			// whatever the setter's caller passed.
			json.put("materialDetailIds", materialDetailIds);
			json.put("macAddress", macAddress);
			json.put("imeiCode", imeiCode);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientMaterialUseRecord?json="
				+ jsonQueryStr;
	}

}
