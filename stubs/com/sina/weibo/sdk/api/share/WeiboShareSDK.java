// Stand-in for the Sina Weibo SDK: no account, no network; see standin.AppShare.
// sendRequest hands the message's text and image to the Weibo app as an ACTION_SEND Intent, then
// starts the calling activity again (single top) with the outcome, which handleWeiboResponse reads
// out of that Intent: 0 when Android started the Weibo app, else 2 with the reason.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboShareException;

import standin.AppShare;

public class WeiboShareSDK {
	private static final String WEIBO_PACKAGE = "com.sina.weibo";
	/** The stand-in takes both request kinds; multi-message requests start at this level. */
	private static final int SUPPORT_API = 10351;
	private static final String ERR_CODE = "weibo_resp_errcode";
	private static final String ERR_MSG = "weibo_resp_errmsg";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareAPI(context);
	}

	private static class ShareAPI implements IWeiboShareAPI {
		private final Context context;
		private String text;
		private Bitmap image;

		ShareAPI(Context context) {
			this.context = context;
		}

		public boolean isWeiboAppInstalled() {
			return AppShare.installed(context, WEIBO_PACKAGE);
		}

		/** No download is offered here, so the listener is never called. */
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
		}

		/**
		 * showDownloadPrompt is ignored and no download dialog is shown, unlike the Weibo SDK.
		 */
		public boolean checkEnvironment(boolean showDownloadPrompt) throws WeiboShareException {
			if (!isWeiboAppInstalled()) {
				throw new WeiboShareException(WEIBO_PACKAGE + " is not installed");
			}
			return true;
		}

		/**
		 * Always true here; the Weibo SDK registers the app key with the Weibo app.
		 */
		public boolean registerApp() {
			return true;
		}

		public boolean isWeiboAppSupportAPI() {
			return isWeiboAppInstalled();
		}

		public int getWeiboAppSupportAPI() {
			return isWeiboAppInstalled() ? SUPPORT_API : -1;
		}

		public boolean sendRequest(BaseRequest request) {
			text = null;
			image = null;
			if (request instanceof SendMultiMessageToWeiboRequest) {
				SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
				add(multi.multiMessage.textObject);
				add(multi.multiMessage.imageObject);
				add(multi.multiMessage.mediaObject);
			} else if (request instanceof SendMessageToWeiboRequest) {
				add(((SendMessageToWeiboRequest) request).message.mediaObject);
			}
			String error = AppShare.send(context, WEIBO_PACKAGE, text, null, image);
			Intent reply = new Intent(context, context.getClass())
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
					.putExtra(ERR_CODE, error == null ? 0 : 2).putExtra(ERR_MSG, error);
			if (!(context instanceof Activity)) {
				reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(reply);
			return error == null;
		}

		private void add(BaseMediaObject object) {
			if (object instanceof TextObject) {
				text = AppShare.text(text, ((TextObject) object).text);
			} else if (object instanceof WebpageObject) {
				text = AppShare.text(text, ((WebpageObject) object).actionUrl);
			} else if (object instanceof ImageObject) {
				image = ((ImageObject) object).image;
			}
		}

		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
			if (intent == null || !intent.hasExtra(ERR_CODE)) {
				return false;
			}
			BaseResponse resp = new BaseResponse();
			resp.errCode = intent.getIntExtra(ERR_CODE, 2);
			resp.errMsg = intent.getStringExtra(ERR_MSG);
			response.onResponse(resp);
			return true;
		}
	}
}
