package com.brirefen.mengpai.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 腾讯微博网页授权：客户端版本不匹配时由 QqWeiBoShare 打开。授权成功后保存与 SSO 授权相同的
 * Token 信息并回调 authSuccess，否则（出错或返回键退出）回调 authFail。
 */
public class QqWeiboAuthorizeActivity extends Activity {

	public interface AuthFinish {
		void authSuccess();

		void authFail();
	}

	/** 在腾讯微博开放平台登记的回调地址 */
	private static final String REDIRECT_URI = "http://www.camera-app.example";
	/**
	 * Static so the caller can set it before the activity starts; onDestroy clears it, so each
	 * registration gets exactly one callback.
	 */
	private static AuthFinish authFinish;
	private boolean isAuthSuccess = false;

	public static void setAuthFinish(AuthFinish finish) {
		authFinish = finish;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
				+ Util.getConfig().getProperty("APP_KEY") + "&response_type=token&redirect_uri="
				+ Uri.encode(REDIRECT_URI);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 授权页跳转到回调地址时，Token 在地址的 # 之后
				if (url.startsWith(REDIRECT_URI)) {
					// The token arrives in the fragment, so the first '#' is turned into '?' for
					// getQueryParameter to read it, e.g. "...#access_token=abc&expires_in=60" is
					// read as "...?access_token=abc&expires_in=60".
					saveToken(Uri.parse(url.replaceFirst("#", "?")));
					// Returning true keeps the WebView from loading the redirect address itself;
					// finishing leads to onDestroy, which reports the result.
					finish();
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	private void saveToken(Uri uri) {
		String token = uri.getQueryParameter("access_token");
		// A missing or empty token saves nothing and leaves isAuthSuccess false, so onDestroy
		// reports authFail.
		if (token == null || "".equals(token)) {
			return;
		}
		Util.saveSharePersistent(this, "ACCESS_TOKEN", token);
		Util.saveSharePersistent(this, "EXPIRES_IN", uri.getQueryParameter("expires_in"));
		Util.saveSharePersistent(this, "OPEN_ID", uri.getQueryParameter("openid"));
		Util.saveSharePersistent(this, "REFRESH_TOKEN", uri.getQueryParameter("refresh_token"));
		Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Stored in seconds, e.g. 1700000000123 ms is saved as "1700000000".
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));
		isAuthSuccess = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every exit ends here, including the back key and a page error, so authFail is the
		// default unless saveToken succeeded.
		if (authFinish != null) {
			if (isAuthSuccess) {
				authFinish.authSuccess();
			} else {
				authFinish.authFail();
			}
			authFinish = null;
		}
	}
}
