// Stand-in for the WeChat SDK: no account, no network; see standin.AppShare.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
