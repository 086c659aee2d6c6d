/*
 * Builds the SDK info list URL, with the inherited packageNo appended raw after "json=".
 */
package com.brirefen.mengpai.req;

/**
 * 查询sdk信息列表
 * */
public class ClientQuerySdkInfoListReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
		return "http://api.photo-service.example/" + "clientQuerySdkInfoList?json="
				+ packageNo;
	}

}
