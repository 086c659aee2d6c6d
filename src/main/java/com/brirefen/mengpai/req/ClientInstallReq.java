/*
 * Builds the install-registration URL. It gathers device and SIM details set through the setters,
 * plus the inherited IMEI, MAC and package number, into one JSON object. It then logs that JSON
 * and appends it after "json=". The fields are read only when getRequsetParams runs, so every
 * setter call must happen before it.
 */
package com.brirefen.mengpai.req;

import com.brirefen.mengpai.tool.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端安装注册请求
 */
public class ClientInstallReq extends JsonFactoryReq {

	private String gateway;
	private String phoneModel;
	private String phoneSystem;
	/**
	 * The JSON key is also "softwareVision", so renaming this field must not change the key the
	 * server receives.
	 */
	private String softwareVision;
	private String userRegion;
	private String phoneNum;
	private String imsiCode;
	private String iccidCode;

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getPhoneSystem() {
		return phoneSystem;
	}

	public void setPhoneSystem(String phoneSystem) {
		this.phoneSystem = phoneSystem;
	}

	public String getSoftwareVision() {
		return softwareVision;
	}

	public void setSoftwareVision(String softwareVision) {
		this.softwareVision = softwareVision;
	}

	public String getUserRegion() {
		return userRegion;
	}

	public void setUserRegion(String userRegion) {
		this.userRegion = userRegion;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getImsiCode() {
		return imsiCode;
	}

	public void setImsiCode(String imsiCode) {
		this.imsiCode = imsiCode;
	}

	public String getIccidCode() {
		return iccidCode;
	}

	public void setIccidCode(String iccidCode) {
		this.iccidCode = iccidCode;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("gateway", gateway);
			json.put("imeiCode", imeiCode);
			json.put("macAddress", macAddress);
			json.put("packageNo", packageNo);
			// Spaces are stripped from the model, so "Model X 2" becomes "ModelX2". A null
			// phoneModel throws NullPointerException here, while the other null fields just drop
			// their keys.
			json.put("phoneModel", phoneModel.replaceAll(" ", ""));
			json.put("phoneSystem", phoneSystem);
			json.put("softwareVision", softwareVision);
			json.put("userRegion", userRegion);
			json.put("phoneNum", phoneNum);
			json.put("imsiCode", imsiCode);
			json.put("iccidCode", iccidCode);
			jsonQueryStr = json.toString();
			// The complete JSON, including the device and SIM identifiers, is written to the log
			// before the URL is assembled.
			MyLog.toLog("请求的json:" + jsonQueryStr);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientInstall?json="
				+ jsonQueryStr;
	}
}
