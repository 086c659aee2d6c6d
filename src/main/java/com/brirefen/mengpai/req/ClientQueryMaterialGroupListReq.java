/*
 * Builds the material group list URL for one material set, sending the set id with the device MAC
 * and IMEI.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材組列表請求
 * 
 * */
public class ClientQueryMaterialGroupListReq extends JsonFactoryReq {

	private String materialSetId;

	public String getMaterialSetId() {
		return materialSetId;
	}

	public void setMaterialSetId(String materialSetId) {
		this.materialSetId = materialSetId;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// materialSetId is put without a check. If it is unset, org.json's put drops the key
			// and only the device fields remain.
			json.put("materialSetId", materialSetId);
			json.put("macAddress", macAddress); // 手机mac地址
			json.put("imeiCode", imeiCode); // 手机imei号
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientQueryMaterialGroupList?json="
				+ jsonQueryStr;
	}

}
