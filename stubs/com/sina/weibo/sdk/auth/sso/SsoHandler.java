// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
// Sign-in answers at once, on the main thread, from whether the Weibo app is installed: a token
// made here (no account), or a WeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import standin.AppShare;

public class SsoHandler {
	private static final String EXPIRES_IN_SECONDS = "86400";
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	private final Activity activity;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		AppShare.onMain(new Runnable() {
			@Override
			public void run() {
				if (AppShare.installed(activity, WEIBO_PACKAGE)) {
					// No uid is put, so getUid gives null; Weibo's sign-in sets it.
					Bundle values = new Bundle();
					values.putString("access_token", Utility.generateGUID());
					values.putString("expires_in", EXPIRES_IN_SECONDS);
					listener.onComplete(values);
				} else {
					listener.onWeiboException(new WeiboException(WEIBO_PACKAGE + " is not installed"));
				}
			}
		});
	}

	/** authorize has answered already: no activity result is awaited. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
