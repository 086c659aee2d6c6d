package com.brirefen.mengpai.bean;

import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;

/**
 * The server's result block: resultCode "200" means success; resultObj echoes the buy record's ids.
 */
public class ResultVORes {
	private String resultCode;
	private ClientMaterialBuyRecordReq resultObj;

	/**
	 * A string: success is equals("200"), not a numeric comparison.
	 */
	public String getResultCode() {
		return resultCode;
	}

	public ClientMaterialBuyRecordReq getResultObj() {
		return resultObj;
	}

	@Override
	public String toString() {
		return "ResultVORes [resultCode=" + resultCode + ", resultObj=" + resultObj + "]";
	}
}
