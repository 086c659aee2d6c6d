/*
 * Shares to Weibo through the Weibo SDK, and also offers an SSO login that ends by sharing. The
 * constructor only prepares content: when the Weibo client check passes, it decodes the image file
 * into shareImage and may replace description with the server's share text. startShare then
 * rebuilds the share API in checkVersion, checks the environment, registers the app and calls
 * sendMessage. sendMessage picks a combined or a single-object request by the client's supported
 * API level. weiboAuth authorizes first, and on a valid token AuthListener saves it and calls
 * startShare itself.
 */
package com.brirefen.mengpai.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.server.StatisticSend;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;

public class SinaShare {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	/**
	 * checkVersion replaces this with a new instance made from APP_KEY, so the instance passed to
	 * the constructor is used only until startShare runs.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	String title = "萌拍";
	String description = "萌印相机，靓出生活";
	String actionUrl = "http://www.photoapp.example";
	String defaultText = "萌拍";
	Bitmap shareImage = null;
	Activity activity;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	
	public SinaShare(Activity activity, IWeiboShareAPI mWeiboShareAPI,
			String imgPath, ClientQueryShareInfoRes res) {
		this.activity = activity;
		this.mWeiboShareAPI = mWeiboShareAPI;
		
		// When this check fails, only a toast is shown: shareImage stays null, description keeps
		// its default, and nothing stops a later startShare.
		if (!CommonUtil.isAppInPhone(activity, "com.sina.weibo")) {
			Toast.makeText(activity, "您未安装微博客户端,请先安装后分享!",
					Toast.LENGTH_LONG).show();
		} else {
			if (imgPath != null) {
				// decodeFile gives null for a file it cannot decode, and that null is later handed
				// to the image object as is.
				shareImage = BitmapFactory.decodeFile(imgPath);
			}
			// Each level of the response is null-checked, so a response without share data keeps
			// the default description.
			if (res != null && res.getShare() != null && res.getShare().getShareContent() != null) {
				description = res.getShare().getShareContent();
			}
		}
	}

	public void startShare() {
		// checkVersion must run first because it creates the API object the following calls use;
		// when the client is not installed, nothing is sent.
		if (this.checkVersion()) {
			// 检测微博是否客户端支持
			try {
				// Any WeiboShareException thrown in this block is only printed, so the user sees
				// no message.
				if (mWeiboShareAPI.checkEnvironment(true)) {
					// 注册应用
					mWeiboShareAPI.registerApp();
					// 发送动作
					this.sendMessage(true, true, true);
				}
			} catch (WeiboShareException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each call builds a new WeiboAuth and SsoHandler from the fixed key, redirect and scope,
	 * keeps the handler in mSsoHandler and returns it; the result arrives later in AuthListener.
	 */
	public SsoHandler weiboAuth() {
        WeiboAuth mWeiboAuth = new WeiboAuth(activity, APP_KEY,
                REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(activity, mWeiboAuth);
        mSsoHandler.authorize(new AuthListener());
        return mSsoHandler;
	}
	
	class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session goes on: the expiry is logged, the token is persisted through
            // AccessTokenKeeper, an authorize statistic is sent and sharing starts at once.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                SinaShare.this.updateTokenView(false);
                AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                //新浪授权统计
                StatisticSend.sendUserShareAction(activity,StatisticSend.USER_AUTHORIZE, "4");
                SinaShare.this.startShare();
            } else {
                // 当您注册的应用程序签名不正确时，就会收到Code，请确保签名正确
                String code = values.getString("code");
                String message = "您注册的应用程序签名不正确,请确保签名正确";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                MyLog.toLog("Auth exception : " + message);
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity,
                    "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	MyLog.toLog("Auth exception : " + e.getMessage());
        }
    }

    /**
     * 记录当前 Token 信息。
     * 
     * @param hasExisted
     *            配置文件中是否已存在 token 信息并且合法
     */
	@SuppressLint("SimpleDateFormat")
	private void updateTokenView(boolean hasExisted) {
		// getExpiresTime is an epoch time in milliseconds, formatted here in the device's default
		// time zone.
		String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
				.format(new java.util.Date(mAccessToken.getExpiresTime()));
		String format = "Token：%1$s \n有效期：%2$s";
		// Token 本身不写入日志
		String maskedToken = "***";
		MyLog.toLog(String.format(format, maskedToken, date));
		String message = String.format(format, maskedToken, date);
		// The only caller in this class passes false, so here the message holds just the masked
		// token and the expiry.
		if (hasExisted) {
			message = "Token 仍在有效期内，无需再次登录。\n" + message;
		}
		MyLog.toLog(message);
	}

	/**
	 * Returns false only when the Weibo client is not installed; in that case it registers a
	 * download listener whose cancel shows a toast, and startShare sends nothing.
	 */
	public Boolean checkVersion() {
		Boolean flag = true;
		// 创建微博分享接口对象
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);

		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			flag = false;
			mWeiboShareAPI
					.registerWeiboDownloadListener(new IWeiboDownloadListener() {
						@Override
						public void onCancel() {
							Toast.makeText(activity, "取消下载微博客户端",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
		return flag;
	}

	/**
	 * 创建发送消息至微博的请求消息对象。通过向微博客户端发送该类请求微博客户端。
	 */
	private void sendMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage) {

		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

			// The supported API level picks the request type: at 10351 or above, one combined
			// message is sent; at 10350, for example, the single-object path is taken.
			if (supportApi >= 10351) {
				this.sendMultiMessage(hasText, hasImage, hasWebpage); // 发送组合消息微博
			} else {
				this.sendSingleMessage(hasText, hasImage, hasWebpage); // 发送单条消息微博，一次只能分享一个数据对象
			}
		} else {
			Toast.makeText(activity, "微博客户端不支持，请升级版本", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送组合消息微博
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// startShare passes true for all three flags, so the combined message carries text, image
		// and webpage together.
		if (hasText) {
			weiboMessage.textObject = this.getTextObj();
		}

		if (hasImage) {
			// shareImage may be null here when no path was given or decoding failed.
			weiboMessage.imageObject = this.getImageObj();
		}

		if (hasWebpage) {
			weiboMessage.mediaObject = this.getWebpageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 发送单条消息微博。
	 * 
	 * @param hasText
	 *            分享的内容是否有文本
	 * @param hasImage
	 *            分享的内容是否有图片
	 * @param hasWebpage
	 *            分享的内容是否有网页
	 */
	private void sendSingleMessage(boolean hasText, boolean hasImage,
			boolean hasWebpage) {

		// 1. 初始化微博的分享消息
		// 只保留最后设置的一种（文本、图片、网页）
		WeiboMessage weiboMessage = new WeiboMessage();
		// Each flag overwrites the same mediaObject slot, so with the true, true, true that
		// startShare passes, only the webpage object is sent; the text and image objects are built
		// and then dropped.
		if (hasText) {
			weiboMessage.mediaObject = this.getTextObj();
		}
		if (hasImage) {
			weiboMessage.mediaObject = this.getImageObj();
		}
		if (hasWebpage) {
			weiboMessage.mediaObject = this.getWebpageObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	/**
	 * 获取分享的文本模板。
	 * 
	 * @return 分享的文本模板
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		if (description != null) {
			textObject.text = description;
		}
		return textObject;
	}

	/**
	 * 获取分享的图片模板。
	 * 
	 * @return 分享的图片模板。
	 */

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(shareImage);
		return imageObject;
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility
				.generateGUID();
		// These are fixed literals, not the title and description fields, so server share text
		// reaches only the text object.
		mediaObject.title = "萌拍";
		mediaObject.description = "爱生活,爱萌拍";
		// 设置 Bitmap 类型的缩略图到网页对象里
		BitmapDrawable bitmapDrawable = (BitmapDrawable) activity
				.getResources().getDrawable(R.drawable.app_logo);
		Bitmap bitmap = bitmapDrawable.getBitmap();
		
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = actionUrl;
		mediaObject.defaultText = defaultText;
		return mediaObject;
	}
}
