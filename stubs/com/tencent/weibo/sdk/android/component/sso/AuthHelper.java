// Stand-in for the Tencent Weibo SDK: no account, no network; see standin.AppShare.
// auth answers the registered listener once, on the main thread, from whether the Tencent Weibo
// app is installed: onAuthPassed with a token made here (no account), else onWeiBoNotInstalled.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

import java.util.UUID;

import standin.AppShare;

public class AuthHelper {
	private static final long EXPIRES_IN_SECONDS = 86400;
	private static OnAuthListener listener;

	/**
	 * appId and appSecret are ignored here; the Tencent Weibo SDK passes them on for its sign-in.
	 */
	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(final Context context, String userName) {
		final OnAuthListener authListener = listener;
		if (authListener == null) {
			return false;
		}
		AppShare.onMain(new Runnable() {
			@Override
			public void run() {
				if (AppShare.installed(context, "com.tencent.WBlog")) {
					WeiboToken token = new WeiboToken();
					token.accessToken = UUID.randomUUID().toString();
					token.expiresIn = EXPIRES_IN_SECONDS;
					authListener.onAuthPassed("", token);
				} else {
					authListener.onWeiBoNotInstalled();
				}
			}
		});
		return true;
	}
}
