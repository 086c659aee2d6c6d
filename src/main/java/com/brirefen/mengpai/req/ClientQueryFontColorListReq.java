/*
 * Returns the fixed font color list URL, with no JSON or parameters attached.
 */
package com.brirefen.mengpai.req;

/**
 * 查询字体颜色列表请求
 * */
public class ClientQueryFontColorListReq extends JsonFactoryReq {

	@Override
	public String getRequsetParams() {
			return "http://api.photo-service.example/" + "clientQueryFontColorList";
	}
}
