/*
 * Builds the GET URL that confirms an app action. The action, device MAC, IMEI and package number
 * are placed in a JSON object that is appended as is after "json=". The device fields are
 * inherited from JsonFactoryReq.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App接受执行动作确认 
 * */
public class ClientActionAcceptReq extends JsonFactoryReq {

	// APP执行动作
	private String appAction;
	/**
	 * Stays null unless set, and while null the appAuthorize key is left out of the JSON.
	 */
	private String appAuthorize = null;

	public String getAppAction() {
		return appAction;
	}

	public void setAppAction(String appAction) {
		this.appAction = appAction;
	}

	public String getAppAuthorize() {
		return appAuthorize;
	}

	public void setAppAuthorize(String appAuthorize) {
		this.appAuthorize = appAuthorize;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("appAction", appAction);
			json.put("macAddress", macAddress);
			json.put("imeiCode", imeiCode);
			json.put("packageNo", packageNo);
			if (appAuthorize != null) {
				json.put("appAuthorize", appAuthorize);
			}
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			// JSONException is rethrown unchecked, so callers do not have to handle it.
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientActionAccept?json="
				+ jsonQueryStr;
	}

}
