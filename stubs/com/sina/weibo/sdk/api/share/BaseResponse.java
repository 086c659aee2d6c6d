// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	/** 0 shared, 1 cancelled, 2 failed (errMsg says why). */
	public int errCode;
	public String errMsg;
}
