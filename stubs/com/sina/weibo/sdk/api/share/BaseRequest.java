// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
	public String transaction;
}
