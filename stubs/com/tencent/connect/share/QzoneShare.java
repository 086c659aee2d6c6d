// Stand-in for the QQ SDK: no account, no network; see standin.AppShare.
// shareToQzone hands the title, summary, link and first image to the QQ app, as QQShare does.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

public class QzoneShare {

	public QzoneShare(Context context, QQToken token) {
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		ArrayList<String> images = params.getStringArrayList("imageUrl");
		QQShare.share(activity, params, images != null && !images.isEmpty() ? images.get(0) : null, listener);
	}
}
