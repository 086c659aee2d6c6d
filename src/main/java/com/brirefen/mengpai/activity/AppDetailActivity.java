/*
 * Shows one app's details, fetched from the server by the "appId" extra, and lets the user start
 * its download. onCreate binds the views, then getClientAppDetailInfo sends a request through
 * JsonTaskEnger. The success callback parses the JSON with Gson and posts the app record to
 * handler, which stores it in appDetail and calls updateView to fill the views. The description
 * starts cut to cutStringNum characters, and the arrow button toggles between that and the full
 * text.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.ClientAppDetail;
import com.brirefen.mengpai.req.ClientAppDetailReq;
import com.brirefen.mengpai.res.ClientAppDetailRes;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;

public class AppDetailActivity extends BaseFragmentActivity {

	ImageView appdetail_icon;
	LinearLayout appdetail_cutImages;
	TextView appdetail_descriable, appdetail_title, appdetail_size,
			appdetail_downloadNum, appdetail_version;
	Button appdetail_download_btn;

	/**
	 * Null until handler receives the parsed detail; the download button and updateView both read
	 * it.
	 */
	ClientAppDetail appDetail;

	String descriable;

	/**
	 * True while the description is shown cut short, meaning the next toggle will open the full
	 * text.
	 */
	boolean isOpenDescriable = true;

	/**
	 * Cut length for the description: a 45-character description shows its first 30 characters
	 * plus "...".
	 */
	int cutStringNum = 30;
	
	/**
	 * Set once a system download has started, so later taps only show the "background downloading"
	 * toast and start nothing new.
	 */
	Boolean isClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_detial);

		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry the "appId" extra.
		String appId = bundle.getString("appId");

		initUI();
		getClientAppDetailInfo(appId);

	}

	private void initUI() {
		initTopBarForCenterPicture(R.drawable.apps_list_head);

		appdetail_icon = (ImageView) findViewById(R.id.appdetail_icon);
		appdetail_cutImages = (LinearLayout) findViewById(R.id.appdetail_cutImages);
		appdetail_descriable = (TextView) findViewById(R.id.appdetail_descriable);
		appdetail_title = (TextView) findViewById(R.id.appdetail_title);
		appdetail_size = (TextView) findViewById(R.id.appdetail_size);
		appdetail_downloadNum = (TextView) findViewById(R.id.appdetail_downloadNum);
		appdetail_version = (TextView) findViewById(R.id.appdetail_version);
		appdetail_download_btn = (Button) findViewById(R.id.appdetail_download_btn);
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.appdetail_switchDescriable:
			ImageView view = (ImageView) v;
			switchDescriable(view);

			break;
		case R.id.appdetail_download_btn:
			if(isClick){
				Toast.makeText(getApplicationContext(), "休息下，后台下载中!", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), "正在下载中...", Toast.LENGTH_LONG).show();
				// appDetail stays null until the detail response arrives, so a tap before then
				// starts nothing.
				if (appDetail != null && appDetail.getAppDownUrl() != null) {
					isClick = true;
					CommonUtil.systemDownload(this, appDetail.getAppDownUrl(),appDetail.getAppId(),appDetail.getAppPackageName());
					
				}
			}
			break;
		default:
			break;
		}

	}

	public void switchDescriable(ImageView view) {
		// From the cut state, show the whole description and flip the arrow up.
		if (isOpenDescriable) {
			view.setImageResource(R.drawable.appdetail_up);
			isOpenDescriable = false;
			if (descriable != null)
				appdetail_descriable.setText(descriable);

		} else {
			// From the full state, cut back to cutStringNum characters; if no description has
			// arrived yet, the text is left alone.
			view.setImageResource(R.drawable.appdetail_down);
			isOpenDescriable = true;
			if (descriable != null && descriable.length() > cutStringNum) {
				appdetail_descriable.setText(descriable.subSequence(0,
						cutStringNum) + "...");
			} else if (descriable != null) {
				appdetail_descriable.setText(descriable);
			}

		}
	}

	/**
	 * Runs on the main thread via handler, and applies each field only when the server sent it.
	 */
	private void updateView() {
		if (appDetail.getAppIcon() != null) {
			// The loader returns a drawable it already holds, or null, in which case a placeholder
			// icon is shown.
			Drawable cachedImage = HomePageActivity.asyncImageLoader.loaDrawable(appDetail.getAppIcon(), appdetail_icon, false);
			if(cachedImage == null){
				appdetail_icon.setImageResource(R.drawable.app_details_item_initimg);
			}else{
				appdetail_icon.setImageDrawable(cachedImage);
			}
		}
		if (appDetail.getAppName() != null) {
			appdetail_title.setText(appDetail.getAppName());
		}
		if (appDetail.getAppSize() != null) {
			String size = appDetail.getAppSize();
			if (size != null) {
				// appSize must parse as a long, which getSizeDesc turns into display text.
				appdetail_size.setText(CommonUtil.getSizeDesc(Long.valueOf(size)));
			}
		}
		if (appDetail.getAppDownloadNum() != null) {
			appdetail_downloadNum.setText(appDetail.getAppDownloadNum() + "次下载");
		}
		if (appDetail.getAppVersion() != null) {
			appdetail_version.setText("V " + appDetail.getAppVersion());
		}
		if (appDetail.getAppDesc() != null) {
			descriable = appDetail.getAppDesc();
			if (descriable.length() > cutStringNum) {
				appdetail_descriable.setText(descriable.subSequence(0,
						cutStringNum) + "...");
			} else {
				appdetail_descriable.setText(descriable);
			}

		}
		if (appDetail.getAppScreenshot() != null) {
			// Screenshot URLs arrive as one ';'-separated string, so "a.png;b.png" adds two image
			// views to the horizontal strip.
			String[] cutImages = appDetail.getAppScreenshot().split(";");
			// Each thumbnail is 130x195 dp; setMargins takes pixels, so the right gap of 10 is not
			// scaled by density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(130), dip2px(195));
			params.setMargins(0, 0, 10, 0);
			for (int i = 0; i < cutImages.length; i++) {
				final ImageView tempImageView = new ImageView(getApplicationContext());
				
				tempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				 Drawable cachedImage = HomePageActivity.asyncImageLoader.loaDrawable(cutImages[i], tempImageView, false);
					if(cachedImage == null){
						tempImageView.setImageResource(R.drawable.default_download_image);
					}else{
						tempImageView.setImageDrawable(cachedImage);
					}

				appdetail_cutImages.addView(tempImageView, params);

			}
		}

	}

	public int dip2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: at density 1.5, 130 dp gives 195.5, which the
		// cast truncates to 195.
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ClientAppDetail detail = (ClientAppDetail) msg.obj;
			MyLog.toLog("detail:" + detail.getAppDesc());
			switch (msg.what) {
			case 0:
				appDetail = (ClientAppDetail) msg.obj;
				updateView();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	public void getClientAppDetailInfo(String appId) {
		ClientAppDetailReq req = new ClientAppDetailReq();
		req.setId(appId);
		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(),
						new RequestResultlisten() {

							@Override
							public void onSucced(String jsonString) {
								// An empty body is dropped silently, and the screen keeps its
								// layout defaults.
								if (jsonString == null || jsonString.equals("")) {
									return;
								}
								Gson gson = new Gson();
								ClientAppDetailRes result = gson.fromJson(
										jsonString, ClientAppDetailRes.class);
								// A response without an app record is ignored, so handler only
								// receives a detail that is not null.
								if (result.getApps() == null) {
									return;
								}
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = result.getApps();
								handler.sendMessage(msg);
								MyLog.toLog("解析结果为：" + result.toString());

							}

							@Override
							public void onFailed() {
								MyLog.toLog("发送用户操作：失败");
							}

						}));
	}

}
