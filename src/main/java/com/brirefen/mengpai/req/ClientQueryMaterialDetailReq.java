/*
 * Builds the single-material detail URL by appending materialDetailID directly after "json=". The
 * endpoint receives the bare id rather than a JSON object.
 */
package com.brirefen.mengpai.req;

/**
 * 查询素材详情请求
 * 
 * */
public class ClientQueryMaterialDetailReq extends JsonFactoryReq {

	private String materialDetailID = null;

	public String getMaterialDetailID() {
		return materialDetailID;
	}

	public void setMaterialDetailID(String materialDetailID) {
		this.materialDetailID = materialDetailID;
	}

	@Override
	public String getRequsetParams() {
		return "http://api.photo-service.example/" + "clientQueryMaterialDetailInfo?json="
				+ materialDetailID;
	}

}
