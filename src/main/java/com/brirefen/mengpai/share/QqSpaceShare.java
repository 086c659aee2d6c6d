/*
 * Starts a QQ space share from its constructor. It keeps the server's share text when present,
 * stores the local image path, and creates a Tencent instance. It shares only when that instance
 * is non-null and the QQ package is installed, and otherwise shows a notice. startShare builds the
 * Bundle and records an authorize statistic with code "6". doShareToQzone then calls the SDK on a
 * new thread, and a completed share records the share statistic with the same code.
 */
package com.brirefen.mengpai.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.server.StatisticSend;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.CommonUtil;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqSpaceShare {
	String title = "萌拍";
	String content = "爱萌拍，爱生活";
	String url = "http://www.camera-app.example";
	Activity activty;
	ClientQueryShareInfoRes shareInfoRes;
	String localPath;
	QzoneShare mQzoneShare;
	private Tencent mTencent;
	/**
	 * 	QQ空间 分享
	 * @param activty
	 * @param shareInfoRes		分享的相关信息 
	 * @param localPath			本地路径
	 */
	public QqSpaceShare(Activity activty, ClientQueryShareInfoRes shareInfoRes, String localPath){
		this.activty = activty;
		if(shareInfoRes != null && shareInfoRes.getShare() != null && shareInfoRes.getShare().getShareContent() != null ){
			this.content = shareInfoRes.getShare().getShareContent();
		}
		
		// Without a path the field stays null, and startShare then adds no image list.
		if(localPath != null){
			this.localPath = localPath;
		}
		
		mTencent = Tencent.createInstance(Constant.QQ_SHARE_APP_ID, activty);
		if(mTencent != null){
			//判断是否安装qq个人版
			if(CommonUtil.isAppInPhone(activty, "com.tencent.mobileqq")){
				startShare();
			}else {
				Toast.makeText(activty, activty.getString(R.string.share_notice), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public void startShare() {
		final Bundle params = new Bundle();
		params.putString("title", title);//分享的标题
		params.putString("targetUrl", url);//跳转的URL
		params.putString("summary", content);//分享的内容
		params.putString("appName", "萌拍");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0x00);
		// The image is sent as a one-element list under "imageUrl". With no path the key is left
		// out entirely.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(localPath!=null){
			imageUrls.add(localPath);
			params.putStringArrayList("imageUrl", imageUrls);
		}
		
		StatisticSend.sendUserShareAction(activty, StatisticSend.USER_AUTHORIZE, "6");
		
		doShareToQzone(params);
	}
	
	private void doShareToQzone(final Bundle params) {
		
		// Uses the token of mTencent, which the constructor has already checked to be non-null
		// before calling startShare.
		mQzoneShare = new QzoneShare(activty, mTencent.getQQToken());
		
		 new Thread(new Runnable() {
			 
             public void run() {
            	 
                 // onComplete and onCancel show a toast, while onError shows nothing and records
                 // nothing.
                 mQzoneShare.shareToQzone(activty, params, new IUiListener(){
                     @Override
                     public void onCancel() {
                    	 Toast.makeText(activty, "分享取消", Toast.LENGTH_SHORT).show();
                     }

                     @Override
                     public void onError(UiError e) {
                     }

                     @Override
                     public void onComplete(Object response) {
                    	 StatisticSend.sendUserShareAction(activty, StatisticSend.USER_SHARE, "6");
                    	 Toast.makeText(activty, "分享成功", Toast.LENGTH_SHORT).show();
                     }                   
                     });
                 }
             }).start();
         }  
}
