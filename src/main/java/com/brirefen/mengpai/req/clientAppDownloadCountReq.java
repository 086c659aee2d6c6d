/*
 * Builds the app download count URL for one app id plus the device MAC and IMEI. The full URL is
 * logged before it is returned.
 */
package com.brirefen.mengpai.req;

import com.brirefen.mengpai.tool.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用下载统计请求
 * 
 * */
public class clientAppDownloadCountReq extends JsonFactoryReq {

	private String appsId;

	public String getAppsId() {
		return appsId;
	}

	public void setAppsId(String appsId) {
		this.appsId = appsId;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("appsId", appsId);
			json.put("macAddress", macAddress); // 手机mac地址
			json.put("imeiCode", imeiCode); // 手机imei号
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// The logged text repeats the URL expression built on the return line, so an endpoint
		// change must be made in both places to keep the log matching the request.
		MyLog.toLog("App下载统计解析结果为："
				+ "http://api.photo-service.example/" + "clientAppDownloadCount?json="
				+ jsonQueryStr);
		return "http://api.photo-service.example/" + "clientAppDownloadCount?json=" + jsonQueryStr;
	}

}
