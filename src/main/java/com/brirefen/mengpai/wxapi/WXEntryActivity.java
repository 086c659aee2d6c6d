/*
 * Runs the share screen. The screen lists six share targets built from parallel name and icon
 * arrays, plus a row of app icons. onCreate reads the image path, asks for the app list and the
 * share text, and registers with WeChat; their results reach handler on the main thread, which
 * fills the icon row and stores shareInfoRes. Tapping a row hands the path and shareInfoRes to one
 * share helper. WeChat and Weibo replies come back through onNewIntent into onResp and onResponse,
 * which show a toast and report a statistic that depends on the target.
 */
package com.brirefen.mengpai.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.AppDetailActivity;
import com.brirefen.mengpai.activity.BaseFragmentActivity;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.adapter.ShareAdapter;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.AppsList;
import com.brirefen.mengpai.req.ClientQueryShareInfoReq;
import com.brirefen.mengpai.res.ClientQueryShareInfoRes;
import com.brirefen.mengpai.server.StatisticSend;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.share.QqShare;
import com.brirefen.mengpai.share.QqSpaceShare;
import com.brirefen.mengpai.share.QqWeiBoShare;
import com.brirefen.mengpai.share.SinaShare;
import com.brirefen.mengpai.share.WeixinShare;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.GetListViewHeight;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler,IWeiboHandler.Response {

	private IWXAPI api;
	/**
	 * The names and icons are paired by index to form row i, and the case numbers in shareAction
	 * follow this order.
	 */
	String[] sharesName = { "分享给QQ好友", "分享给微信好友", "分享到朋友圈", "分享到新浪微博",
			"分享到腾讯微博", "分享到QQ空间" };
	int[] shareIcos = { R.drawable.qq, R.drawable.weixin, R.drawable.pengyou,
			R.drawable.weibo, R.drawable.qq_weibo, R.drawable.qq_space };
	/** 微博微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	List<DateInfo> shareDate ;
	ListView shareListView;
	ListView appsListView;
	String localPath; // 拦截的图片保存的地址
	/** 微博 SSO 授权处理 */
	private SsoHandler mSsoHandler;
	ClientQueryShareInfoRes shareInfoRes; //返回的分享的需要的信息
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_list);
		// The launching intent must carry extras; a missing "path" leaves localPath null.
		localPath = getIntent().getExtras().getString("path");
		initView();
		// The handler passed here is the same one whose STATIC_APP_LOAD_FINISH case builds the
		// icon row.
		TestSendActivity.getClientAppsListInfo(handler,"share");
		
		//获取分享内容文案
		getClientQueryShareInfo();
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// 处理微信回调，并将该app注册到微信
		api.handleIntent(getIntent(), this);
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		initTopBarForCenter("分享");
		
		shareDate = new ArrayList<DateInfo>();
		for(int i =0 ;i < sharesName.length; i++){
			// The icon resource id is stored as text in the row model.
			DateInfo date = new DateInfo(sharesName[i], shareIcos[i]+"");
			shareDate.add(date);
		}
		shareListView = (ListView)findViewById(R.id.shareListView);
		shareListView.setAdapter(new ShareAdapter(this , shareDate));
		GetListViewHeight.setListViewHeightBasedOnChildren(shareListView);
		shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row's position selects the share target.
				shareAction(arg2);
				
			}
		});
		
	
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constant.STATIC_APP_LOAD_FINISH:
				// 得到应用列表
				if (msg.obj != null) {
					initAppsList((List<AppsList>) msg.obj);
				}
				break;
			// 6 is the code that getClientQueryShareInfo puts on its result message; until it
			// arrives, shareInfoRes is null and any share started earlier receives null.
			case 6:
				shareInfoRes = (ClientQueryShareInfoRes) msg.obj;
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 初始化应用列表信息
	 * 
	 * @param appsList
	 */
	private void initAppsList(List<AppsList> appsList) {
		LinearLayout appIconLayout = (LinearLayout) findViewById(R.id.share_list_appIconLayout);
		// Each app gets a 100 by 100 px icon with weight 1, so the icons share the row's width.
		for (int i = 0; i < appsList.size(); i++) {

			LinearLayout.LayoutParams contentlayoutParams = new LinearLayout.LayoutParams(
					100, 100);
			contentlayoutParams.weight = 1;

			ImageView appIcon = new ImageView(getApplicationContext());
			
			Drawable cachedImage = HomePageActivity.asyncImageLoader.loaDrawable(appsList.get(i)
					.getAppIcon(), appIcon, false);

			// When the loader returns no drawable, the app logo is shown in its place.
			if (cachedImage == null)
				appIcon.setImageResource(R.drawable.app_logo);
			else {
				appIcon.setImageDrawable(cachedImage);
			}
			// A click opens the detail screen for that app's id.
			appIcon.setOnClickListener(new appOnClickListener(i, appsList.get(i).getAppId()));
			appIconLayout.addView(appIcon, contentlayoutParams);
		}
		
	}
	
	class appOnClickListener implements View.OnClickListener {
		int position ;
		String appId ;
		public appOnClickListener(int position, String appId) {
			super();
			this.position = position;
			this.appId = appId;
		}
		@Override
		public void onClick(View v) {
			Intent gotoShare = new Intent(WXEntryActivity.this, AppDetailActivity.class);
			gotoShare.putExtra("appId", appId);
			startActivity(gotoShare);
		}
	}

	/**
	 * 结束动画
	 */
	public void finish() {
		super.finish();
		// The slide animation must be set right after finish for it to apply to this exit.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 处理列表点击分享操作
	 * @param position
	 */
	private void shareAction(int position) {
		// 0 is QQ friend, 1 WeChat friend, 2 WeChat moments, 3 Sina Weibo, 4 Tencent Weibo and 5
		// QQ Zone.
		switch (position) {

		case 0:
			new QqShare(WXEntryActivity.this, shareInfoRes, localPath);
			break;
		case 1:
			// The choice is remembered because the WeChat result arrives later in onResp, which
			// reports friend and moments shares under different codes.
			isFriendle = false ;
			new WeixinShare(WXEntryActivity.this, api, false , localPath , shareInfoRes);
			break;
		case 2:
			isFriendle = true ;
			new WeixinShare(WXEntryActivity.this, api, true , localPath , shareInfoRes);
			break;
		case 3:
			// 初始化微博的分享实例
			mWeiboShareAPI = WeiboShareSDK
					.createWeiboAPI(WXEntryActivity.this, "YOUR_SINA_APP_KEY");
			
			SinaShare sinaShare = new SinaShare(WXEntryActivity.this,mWeiboShareAPI , localPath , shareInfoRes);
			// Keeping the SSO handler lets onActivityResult pass the authorisation result back to
			// it.
			mSsoHandler = sinaShare.weiboAuth();
			break;
		case 4:
			new QqWeiBoShare(WXEntryActivity.this, localPath , shareInfoRes);
			break;
		case 5 :
			new QqSpaceShare(WXEntryActivity.this, shareInfoRes, localPath);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 获取分享内容的文案
	 */
	public void getClientQueryShareInfo(){
		ClientQueryShareInfoReq req = new ClientQueryShareInfoReq();
		req.setShareType("01");

		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(),
						new RequestResultlisten() {

							@Override
							public void onFailed() {
								MyLog.toLog("发送用户操作：失败");
							}

							@Override
							public void onSucced(String jsonString) {

								// 获取到数据
								if (jsonString != null
										&& !jsonString.equals("")) {
									Gson gson = new Gson();
									ClientQueryShareInfoRes result = gson
											.fromJson(
													jsonString,
													ClientQueryShareInfoRes.class);

									// Parsing happens off the main thread; the message hands the
									// result to handler.
									Message msg = handler.obtainMessage();
									msg.what = 6;
									msg.obj = result;
									handler.sendMessage(msg);
									
									MyLog.toLog("解析结果为："+result.toString());
								}
							}
						}));

	}
	
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Codes not listed leave result empty, and the toast is still shown.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功"; 
			// Successful WeChat shares are reported as "3" for moments and "2" for a friend; Sina
			// successes use "4".
			if(isFriendle){
				StatisticSend.sendUserShareAction(this, StatisticSend.USER_SHARE, "3");
			}else{
				StatisticSend.sendUserShareAction(this, StatisticSend.USER_SHARE, "2");
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			break;
		default:
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	/**
	 * Row model for ShareAdapter, holding a label and an icon resource id as text.
	 */
	public class DateInfo{
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public DateInfo(String name, String ico) {
			super();
			this.name = name;
			this.ico = ico;
		}
		public String getIco() {
			return ico;
		}
		public void setIco(String ico) {
			this.ico = ico;
		}
		String name ;
		String ico ;
	}
	
	 @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
	        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
	        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
	        setIntent(intent);
	        // Each callback is handled only by an API object that already exists; mWeiboShareAPI
	        // is set only after the Sina row was tapped, so Weibo replies are handled only after
	        // that.
	        if (api != null) {
	        	// 处理微信回调
	        	api.handleIntent(intent, this);
			}
	        if (mWeiboShareAPI != null) {
	        	Log.i("LOG","onNewIntent");
	            mWeiboShareAPI.handleWeiboResponse(intent, this);
			}
	    }
	 
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);

		    // SSO 授权回调
		    if (mSsoHandler != null) {
		        // Only a Sina share creates the handler, so other results are not forwarded.
		        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		    }
		}
	 
	 /**
	  * Set by the WeChat rows and read in onResp.
	  */
	 boolean isFriendle = false ;
	//新浪微博
	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.i("LOG", "baseResp==="+baseResp.errCode);
		// Codes not listed are ignored, and a failure is only logged, with no toast.
		switch (baseResp.errCode) {
        case 0: // 成功
            Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
            StatisticSend.sendUserShareAction(this, StatisticSend.USER_SHARE, "4");
            break;
        case 1: // 取消
         	Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
            break;
        case 2: // 失败
        	MyLog.toLog("Error Message: " + baseResp.errMsg);
        	
            break;
		}
	}
}
