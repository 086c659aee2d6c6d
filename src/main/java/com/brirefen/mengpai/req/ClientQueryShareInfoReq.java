package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询分享文案请求
 * */
public class ClientQueryShareInfoReq extends JsonFactoryReq {

	// 分享类型
	private String shareType;

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// A null shareType leaves the key out, which gives "{}".
			json.put("shareType", shareType);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientQueryShareInfo?json="
				+ jsonQueryStr;
	}
}
