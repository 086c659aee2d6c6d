// Stand-in for the Tencent Weibo SDK: no account, no network; see standin.AppShare.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	/** Seconds. */
	public long expiresIn;
	public String openID;
}
