package com.brirefen.mengpai.req;

/**
 * 查询应用详情请求
 * */
public class ClientAppDetailReq extends JsonFactoryReq {

	// 应用id
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getRequsetParams() {
		// The id is appended as the whole json value, without a JSON object around it. A null id
		// gives the text "null".
		return "http://api.photo-service.example/" + "clientAppDetail?json=" + id;
	}
}
