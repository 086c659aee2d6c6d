/*
 * Returns the fixed material set list URL, with no query parameters at all.
 */
package com.brirefen.mengpai.req;

/**
 * 素材集列表请求
 * 
 * */
public class ClientQueryMaterialSetListReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
		return "http://api.photo-service.example/" + "clientQueryMaterialSetList";
	}

}
