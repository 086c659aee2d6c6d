/*
 * Builds the material price query URL, naming the group id, the combo id, both or neither in a
 * JSON object after "json=".
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取素材售价
 * 
 * */
public class ClientGetMaterialPriceReq extends JsonFactoryReq {

	private String materialGroupId = null;
	private String materialComboId = null;

	public String getMaterialGroupId() {
		return materialGroupId;
	}

	public void setMaterialGroupId(String materialGroupId) {
		this.materialGroupId = materialGroupId;
	}

	public String getMaterialComboId() {
		return materialComboId;
	}

	public void setMaterialComboId(String materialComboId) {
		this.materialComboId = materialComboId;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// Each id is added only when it is non-null. With only materialComboId set, the JSON
			// holds just that key, and with neither set the parameter is "{}".
			if (materialGroupId != null) {
				json.put("materialGroupId", materialGroupId);
			}

			if (materialComboId != null) {
				json.put("materialComboId", materialComboId);
			}
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientGetMaterialPrice?json="
				+ jsonQueryStr;
	}

}
