// Stand-in for the WeChat SDK: no account, no network; see standin.AppShare.
// sendReq hands the message's title, description and picture to WeChat as an ACTION_SEND Intent;
// when Android started it, WeChat's answer (ERR_OK) comes back as an Intent to the app's
// .wxapi.WXEntryActivity (single top), which handleIntent hands to the handler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import standin.AppShare;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String ERR_CODE = "wx_resp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context);
	}

	private static class WXAPI implements IWXAPI {
		private final Context context;

		WXAPI(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return true;
		}

		public boolean isWXAppInstalled() {
			return AppShare.installed(context, WECHAT_PACKAGE);
		}

		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			// scene is ignored, so WXSceneTimeline shares as a session does; the WeChat SDK posts
			// to Moments.
			WXMediaMessage message = ((SendMessageToWX.Req) req).message;
			String imagePath = message.mediaObject instanceof WXImageObject
					? ((WXImageObject) message.mediaObject).imagePath : null;
			if (AppShare.send(context, WECHAT_PACKAGE, AppShare.text(message.title, message.description),
					imagePath, null) != null) {
				return false;
			}
			Intent reply = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
			if (!(context instanceof Activity)) {
				reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(reply);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
			return true;
		}
	}
}
