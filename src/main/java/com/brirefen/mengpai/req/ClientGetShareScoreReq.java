/*
 * Builds the share-score request URL, sending the share type with the device MAC and IMEI
 * inherited from JsonFactoryReq.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客戶端獲取分享積分請求
 * */
public class ClientGetShareScoreReq extends JsonFactoryReq {

	// 分享类型
	private String shareType;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// shareType is put without a null check. org.json's put with a null value removes the
			// key, so an unset type is simply absent from the JSON.
			json.put("shareType", shareType);
			json.put("macAddress", macAddress);
			json.put("imeiCode", imeiCode);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientGetShareScore?json="
				+ jsonQueryStr;
	}

}
