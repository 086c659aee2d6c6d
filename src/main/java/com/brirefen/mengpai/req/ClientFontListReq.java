/*
 * Builds the font list query URL from paramProperty and an optional queryId. The INIT, LOAD and
 * REFRESH constants are the listed values for paramProperty.
 */
package com.brirefen.mengpai.req;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询字体列表
 * */
public class ClientFontListReq extends JsonFactoryReq {

	/**
	 * 参数属性 paramProperty 的取值
	 * */
	public final String INIT = "init";
	/**
	 * These are instance fields rather than static ones, so callers reach them through a request
	 * object.
	 */
	public final String LOAD = "load";
	public final String REFRESH = "refresh";

	private String paramProperty;

	private String queryId = null;

	public String getParamProperty() {
		return paramProperty;
	}

	public void setParamProperty(String paramProperty) {
		this.paramProperty = paramProperty;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	@Override
	public String getRequsetParams() {
		String jsonQueryStr;
		try {
			JSONObject json = new JSONObject();
			json.put("paramProperty", paramProperty);
			// queryId is sent only when set. With paramProperty "load" and queryId "12" the JSON
			// carries both keys, and without a queryId it carries only paramProperty.
			if (queryId != null) {
				json.put("queryId", queryId);
			}
			jsonQueryStr = json.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return "http://api.photo-service.example/" + "clientFontList?json="
				+ jsonQueryStr;
	}

}
