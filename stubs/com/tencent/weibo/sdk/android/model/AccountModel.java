// Stand-in for the Tencent Weibo SDK: no account, no network; see standin.AppShare.
package com.tencent.weibo.sdk.android.model;

/** The signed-in token; the stand-in's share needs none. */
public class AccountModel {
	public AccountModel(String accessToken) {
	}
}
