// Stand-in for the WeChat SDK: no account, no network; see standin.AppShare.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** False when Android could not start WeChat. */
	boolean sendReq(BaseReq req);

	/** True when the Intent carries WeChat's answer, which then goes to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
