// Stand-in for the Umipay billing SDK: no payment service, so it answers unpaid.
package net.umipay.android;

/** The app's billing account; the stand-in has none to use it with. */
public class GameParamInfo {
	public void setAppId(String appId) {
	}

	public void setAppSecret(String appSecret) {
	}

	public void setSDKCallBack(boolean sdkCallBack) {
	}
}
