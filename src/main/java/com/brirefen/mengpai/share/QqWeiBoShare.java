/*
 * Shares text and a picture to Tencent Weibo, starting from the constructor. The picture is
 * decoded once at reduced size and kept for both the prompt dialog and the upload. If an access
 * token is stored, the edit dialog opens at once. Otherwise SSO authorization runs: a pass saves
 * the token data and opens the dialog, and a client version mismatch falls back to a separate
 * authorize activity whose success callback also opens it. Confirming the dialog stores the edited
 * text and posts it with the picture, and mCallBack then reports the result.
 */
package com.brirefen.mengpai.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.QqWeiboAuthorizeActivity;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.server.StatisticSend;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * 腾讯微博分享
 */
public class QqWeiBoShare {
	String content = "萌印相机，靓出生活";
	Activity activity;
	String localPath;
	Bitmap bitmap = null;
	
	public QqWeiBoShare(Activity acy, String localPath, ClientQueryShareInfoRes shareInfoRes) {
		this.activity = acy;
		this.localPath = localPath;
		if(shareInfoRes != null && shareInfoRes.getShare() != null && shareInfoRes.getShare().getShareContent() != null){
			content = shareInfoRes.getShare().getShareContent();
		}
		
		// inSampleSize 2 halves each side, so a 2000x1500 file decodes to 1000x750, a quarter of
		// the pixels.
		bitmap = BitmapFactory.decodeFile(localPath, getBitmapOption(2));

		// A missing or empty token counts as not authorized and sends the flow to auth.
		String token = Util.getSharePersistent(acy, "ACCESS_TOKEN");
		if(token != null && !"".equals(token)){
			promptDialog(acy, content, bitmap);
		} else {
			// Long.valueOf throws NumberFormatException if APP_KEY is missing or not numeric,
			// which ends the constructor before any authorization starts.
			long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
			String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");
			auth(appid, app_secket);
		}
		
	}
	
	private void auth(long appid, String app_secket) {
		// Kept as a Context for the token writes inside the listener.
		final Context context = activity;
		// Each of the four outcomes unregisters the listener before acting, so AuthHelper holds it
		// only for this one attempt.
		AuthHelper.register(activity, appid, app_secket, new OnAuthListener() {
			@Override
			public void onWeiBoNotInstalled() {
				
				AuthHelper.unregister(activity);
				Toast.makeText(activity, "您未安装腾讯微博客户端,请先安装后分享!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onWeiboVersionMisMatch() {

				AuthHelper.unregister(activity);

				// The callback is registered before the activity starts, so the activity's result
				// can reach this instance. Only success records the authorize statistic with code
				// "5" and opens the dialog.
				QqWeiboAuthorizeActivity.setAuthFinish(new QqWeiboAuthorizeActivity.AuthFinish() {

					@Override
					public void authSuccess() {
						StatisticSend.sendUserShareAction(activity, StatisticSend.USER_AUTHORIZE, "5");
						promptDialog(activity, content, bitmap);
					}

					@Override
					public void authFail() {
					}
				});

				Intent i = new Intent(activity,QqWeiboAuthorizeActivity.class);

				activity.startActivity(i);
			}

			@Override
			public void onAuthFail(int result, String err) {
				AuthHelper.unregister(activity);
			}

			@Override
			public void onAuthPassed(String name, WeiboToken token) {
				// The constructor later checks only ACCESS_TOKEN. REFRESH_TOKEN is stored as an
				// empty string.
				Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
				Util.saveSharePersistent(context, "EXPIRES_IN",String.valueOf(token.expiresIn));
				Util.saveSharePersistent(context, "OPEN_ID", token.openID);
				Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
				Util.saveSharePersistent(context, "CLIENT_ID",Util.getConfig().getProperty("APP_KEY"));
				// Stores whole seconds, so 1234567890 ms is saved as "1234567".
				Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis()/1000l));
				
				AuthHelper.unregister(activity);
				promptDialog(activity, content, bitmap);
			}
 
		});
		
		// Starts authorization only after the listener above is registered, so its callbacks have
		// a target.
		AuthHelper.auth(activity, "");
	}
	
	/**
	 * 发送分享
	 */
	public void sendShareInfo() {
		String access_token = Util.getSharePersistent(activity, "ACCESS_TOKEN");
		
		
		AccountModel account = new AccountModel(access_token);
		WeiboAPI weiAPI = new WeiboAPI(account);
		
		// The text sent is the content field, which the confirm button sets to the dialog's text.
		weiAPI.addPic(activity, content, "json",0,0, bitmap, 0, 0,mCallBack, null, 4);
		
		
	}
	/**
	 * inPurgeable lets the system reclaim the decoded pixels under memory pressure on platforms
	 * that honour it.
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
	
	/**
	 * Field initializers run before the constructor body, so this callback exists before the
	 * constructor can lead to sendShareInfo.
	 */
	private HttpCallback mCallBack = new HttpCallback() {

		@Override
		public void onResult(Object object) {
			ModelResult result = (ModelResult)object;
			
			// An expired token is reported with the server message and cleared, so the next share
			// authorizes again.
			if(result.isExpires()){
				Util.saveSharePersistent(activity, "ACCESS_TOKEN", "");
				Toast.makeText(activity, result.getError_message(), Toast.LENGTH_SHORT).show();
			}else{

				// On a reply that is not expired, only success records the share statistic with
				// code "5". Any failure shows the server's error text instead.
				if (result.isSuccess()) {

					StatisticSend.sendUserShareAction(activity, StatisticSend.USER_SHARE, "5");
					
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(activity, result.getError_message(), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	};
	
	/**
	 * 提示对话框
	 * @param context
	 * @param content
	 * @param bitmap
	 */
	private void promptDialog(Context context, String content, Bitmap bitmap) {
        // The dialog is not cancelable, so only the two buttons below can close it.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        dialog.show();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.item_share_prompt_box, null);
        
        RelativeLayout relativeCencel = (RelativeLayout) dialogView.findViewById(R.id.relative_share_cancle);
        RelativeLayout relativeSure = (RelativeLayout) dialogView.findViewById(R.id.relative_share_sure);
        final EditText editContent = (EditText) dialogView.findViewById(R.id.et_share_content);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_show_share_pic);
        imageView.setImageBitmap(bitmap);
        editContent.setText(content);
        // Places the cursor after the prefilled text. content here is the parameter, which callers
        // always pass from the non-null field.
        editContent.setSelection(content.length());
        
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));

        // 取消分享
        relativeCencel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        // 确定分享
        relativeSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes the edited text to the field before sendShareInfo reads it, so these two
				// lines must stay in this order.
				QqWeiBoShare.this.content = editContent.getText().toString();
				sendShareInfo();
				dialog.dismiss();
			}
		});
    }
}
