/*
 * Builds the app list query URL, where flag decides which single marker goes into the JSON
 * alongside appType "01".
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 獲取app列表
 * 
 * */
public class ClientAppsListReq extends JsonFactoryReq {

	private String appType = "01";
	private String flag;
	// 以下为上传到后台的属性
	String appFlag = "1";
	String appPosterFlag = "1";

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// "share" adds appFlag and "menu" adds appPosterFlag, so "menu" sends appPosterFlag
			// "1" and appType "01". Any other value sends only appType. A null flag throws
			// NullPointerException here, so set it first.
			if (flag.equals("share")) {
				json.put("appFlag", appFlag);
			} else if (flag.equals("menu")) {
				json.put("appPosterFlag", appPosterFlag);
			}
			json.put("appType", appType);
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientAppsList?json="
				+ jsonQueryStr;
	}

}
