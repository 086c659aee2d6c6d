package com.brirefen.mengpai.share;

import android.app.Activity;
import android.widget.Toast;

import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * 微信分享：把照片和分享文案发给微信好友或朋友圈，结果回到 WXEntryActivity.onResp
 */
public class WeixinShare {
	String title = "萌拍";
	String content = "萌印相机，靓出生活";

	/**
	 * @param activity
	 * @param api			注册过的微信接口
	 * @param isTimeline	true 分享到朋友圈，false 分享给好友
	 * @param localPath		本地图片路径
	 * @param shareInfoRes	分享相关信息
	 */
	public WeixinShare(Activity activity, IWXAPI api, boolean isTimeline,
			String localPath, ClientQueryShareInfoRes shareInfoRes) {
		// Server text replaces the default description only when the whole chain is non-null. The
		// title always stays fixed.
		if (shareInfoRes != null && shareInfoRes.getShare() != null && shareInfoRes.getShare().getShareContent() != null) {
			content = shareInfoRes.getShare().getShareContent();
		}
		// Without WeChat installed, only a toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您未安装微信客户端,请先安装后分享!", Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		// The image is passed by local path, so the file must still exist when WeChat reads it.
		imgObj.imagePath = localPath;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// transaction tags the request so the reply in onResp can be matched. The timestamp makes
		// each share distinct.
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		// true posts to the timeline; false sends to a chat.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
