// Stand-in for the WeChat SDK: no account, no network; see standin.AppShare.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
