/*
 * Builds the font download URL by appending fontId directly after "json=" with no JSON wrapping,
 * so the bare id is the whole parameter value.
 */
package com.brirefen.mengpai.req;

/**
 * 客户端获取字体请求
 * */
public class ClientFontGetReq extends JsonFactoryReq {

	//需要下载的字体id
	private String fontId;

	public String getFontId() {
		return fontId;
	}

	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	@Override
	public String getRequsetParams() {
		return "http://api.photo-service.example/" + "clientFontGet?json=" + fontId;
	}

}
