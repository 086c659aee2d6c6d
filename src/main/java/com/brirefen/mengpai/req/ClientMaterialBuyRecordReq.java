/*
 * Builds the purchase-record URL for a material group or combo. It sends the optional ids, the
 * device MAC and IMEI, and buyStatus. isSend is held for callers and plays no part in the request.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材购买记录请求
 * */
public class ClientMaterialBuyRecordReq extends JsonFactoryReq {

	private String buyStatus;// 购买状态
	private String materialGroupId = null;
	private String materialComboId = null;
	/**
	 * Read and written only through isSend and setSend; getRequsetParams never looks at it.
	 */
	private boolean isSend = false;

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public String getMaterialComboId() {
		return materialComboId;
	}

	public void setMaterialComboId(String materialComboId) {
		this.materialComboId = materialComboId;
	}

	public String getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(String buyStatus) {
		this.buyStatus = buyStatus;
	}

	public String getMaterialGroupId() {
		return materialGroupId;
	}

	public void setMaterialGroupId(String materialGroupId) {
		this.materialGroupId = materialGroupId;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			// The ids go in only when non-null, but buyStatus is always put. A request with group
			// id "5" and buyStatus "1" therefore carries materialGroupId and buyStatus beside the
			// device fields, with no combo key.
			if (materialGroupId != null) {
				json.put("materialGroupId", materialGroupId);
			}

			if (materialComboId != null) {
				json.put("materialComboId", materialComboId);
			}
			json.put("macAddress", macAddress); // 手机mac地址
			json.put("imeiCode", imeiCode); // 手机imei号
			json.put("buyStatus", buyStatus); // 购买状态
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientMaterialBuyRecord?json="
				+ jsonQueryStr;
	}

}
