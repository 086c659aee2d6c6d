/*
 * Starts a QQ share as soon as an instance is built. The constructor creates the QQ auth object
 * and takes the share text from the server response when every level of it is non-null. It calls
 * startShare only if the QQ package is installed, and otherwise shows a notice. startShare fills a
 * Bundle with the title, link, summary, optional image paths and fixed type values, and records an
 * authorize statistic. doShareToQQ then runs the SDK call on a background thread.
 */
package com.brirefen.mengpai.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.server.StatisticSend;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.CommonUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享
 */
public class QqShare {

	String title = "萌拍";
	String url = "http://www.camera-app.example";
	String content = "欢迎使用萌印相机";
	String app_name = "应用名称";
	Activity activty;
	String localPath = null;
	String remotePath = null;
	
	/**
	 * Created first in the constructor, because doShareToQQ takes its token from here.
	 */
	public QQAuth mQQAuth;
	
	/**
	 * 分享
	 * @param activty
	 * @param shareInfoRes	分享相关信息
	 * @param localPath		本地路径
	 */
	public QqShare(Activity activty, ClientQueryShareInfoRes shareInfoRes, String localPath) {
		mQQAuth = QQAuth.createInstance(Constant.QQ_SHARE_APP_ID, activty);
		this.activty = activty;
		if(shareInfoRes!=null&&shareInfoRes.getShare()!=null&&shareInfoRes.getShare().getShareContent()!=null){
			this.content = shareInfoRes.getShare().getShareContent();
		}
		this.localPath = localPath;
		
		//判断是否安装qq个人版
		if(CommonUtil.isAppInPhone(activty, "com.tencent.mobileqq")){
			startShare();
		}else {
			Toast.makeText(activty, activty.getString(R.string.share_notice), Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	public void startShare() {
		final Bundle params = new Bundle();
		int shareType = 1;
		int mExtarFlag = 0x00;

		params.putString("title", title);
		params.putString("targetUrl", url);
		// Optional keys are added only when their value is non-null, so the Bundle never holds a
		// null string under them.
		if(content!=null){
			params.putString("summary", content);
		}
		
		if (localPath != null) {
			params.putString("imageLocalUrl", localPath);
		}
		
		if (remotePath != null) {
			params.putString("imageUrl", remotePath);
		}
		
		params.putString("appName", app_name);
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		
		// The same code "1" is sent here and again when a share completes, which pairs the two
		// statistics.
		StatisticSend.sendUserShareAction(activty, StatisticSend.USER_AUTHORIZE, "1");
		
		doShareToQQ(params);
	}

	//分享
	private void doShareToQQ(final Bundle params) {
		// Takes its token from mQQAuth, so the constructor must create that object before
		// startShare runs.
		final QQShare mQQShare = new QQShare(activty, mQQAuth.getQQToken());
		
		// shareToQQ runs on a new thread with its own Looper so the listener callbacks and Toasts
		// have a message queue. Each callback quits that Looper, so the thread ends with the share.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				final Looper looper = Looper.myLooper();
				mQQShare.shareToQQ(activty, params, new IUiListener() {
							@Override
							public void onError(UiError e) {
								looper.quit();
							}
							@Override
							public void onComplete(Object response) {
								Toast.makeText(activty, "分享成功", Toast.LENGTH_SHORT).show();
								StatisticSend.sendUserShareAction(activty, StatisticSend.USER_SHARE, "1");
								looper.quit();
							}
							@Override
							public void onCancel() {
								Toast.makeText(activty, "分享取消", Toast.LENGTH_SHORT).show();
								looper.quit();
							}
				});
				// loop() blocks this worker thread until one of the three callbacks calls quit().
				Looper.loop();
			}
		}).start();
	}

}
