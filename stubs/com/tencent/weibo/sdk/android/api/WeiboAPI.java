// Stand-in for the Tencent Weibo SDK: no account, no network; see standin.AppShare.
// addPic hands the text and picture to the Tencent Weibo app as an ACTION_SEND Intent and answers
// the callback on the main thread with a ModelResult: expired when the saved sign-in
// (AUTHORIZETIME + EXPIRES_IN, seconds) is past, else success when Android started the app.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import standin.AppShare;

public class WeiboAPI {

	public WeiboAPI(AccountModel account) {
	}

	/**
	 * format, location, flags, target and resultType are ignored here; the Tencent Weibo SDK posts
	 * them.
	 */
	public void addPic(final Context context, final String content, String format, double longitude,
			double latitude, final Bitmap pic, int syncflag, int compatibleflag,
			final HttpCallback callback, Class<?> target, int resultType) {
		AppShare.onMain(new Runnable() {
			@Override
			public void run() {
				String time = Util.getSharePersistent(context, "AUTHORIZETIME");
				String expiresIn = Util.getSharePersistent(context, "EXPIRES_IN");
				if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(expiresIn) && Long.parseLong(time)
						+ Long.parseLong(expiresIn) < System.currentTimeMillis() / 1000) {
					callback.onResult(new ModelResult(false, true, "sign-in expired"));
					return;
				}
				String error = AppShare.send(context, "com.tencent.WBlog", content, null, pic);
				callback.onResult(new ModelResult(error == null, false, error));
			}
		});
	}
}
