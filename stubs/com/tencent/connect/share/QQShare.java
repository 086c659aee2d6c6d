// Stand-in for the QQ SDK: no account, no network; see standin.AppShare.
// shareToQQ hands the title, summary, link and local image to the QQ app as an ACTION_SEND
// Intent and tells the listener, on the main thread, onComplete when Android started QQ, else
// onError.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import standin.AppShare;

public class QQShare {

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, params.getString("imageLocalUrl"), listener);
	}

	/** Also QzoneShare's. */
	static void share(final Activity activity, final Bundle params, final String imagePath,
			final IUiListener listener) {
		AppShare.onMain(new Runnable() {
			@Override
			public void run() {
				String error = AppShare.send(activity, "com.tencent.mobileqq", AppShare.text(
						params.getString("title"), params.getString("summary"),
						params.getString("targetUrl")), imagePath, null);
				if (error == null) {
					listener.onComplete(null);
				} else {
					listener.onError(new UiError(error));
				}
			}
		});
	}
}
