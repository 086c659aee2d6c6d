/*
 * Lists downloadable fonts from the server and marks each one with its local download state.
 * onCreate registers a NetWorkReceiver that feeds handler, then requests the font list. The list
 * arrives on handler as message 0, which builds a FontLibAdapter and calls initFontList to match
 * each font against the records in DownFontDao. The handler also takes messages 23 and 33, which
 * update the shared isNetWork flag and show a toast once per change, and message 63, which shows
 * the no-fonts text. finish() releases the adapter's threads and the static icon list before
 * sliding out.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.FontLibAdapter;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.download.DownFontDao;
import com.brirefen.mengpai.receiver.NetWorkReceiver;
import com.brirefen.mengpai.req.ClientFontListReq;
import com.brirefen.mengpai.res.ClientFontListRes;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class FontLibActivity extends BaseFragmentActivity {
	/**
	 * Download states that initFontList sets on each row before passing it to the adapter.
	 */
	public static final int downLoadPause = 3;
	public static final int downInProgress = 2;
	public static final int downloadComplete = 1;
	public static final int undownLoad = 0;
	/**
	 * Static, so every instance shares it; it starts from the connectivity check in onCreate and
	 * handler updates it.
	 */
	public static boolean isNetWork = false;
	private ListView lvFontLib;
	private List<Font> mFontList = null;
	private DownFontDao mDownFileDao = null;
	private FontLibAdapter mAdapter;
	private App app;
	private NetWorkReceiver networkReceiver;
	private TextView tvWithoutFontData;
	/**
	 * True after the "network unavailable" toast has shown, so repeated 33 messages show one toast
	 * and only the next 23 shows the "connected" toast.
	 */
	private boolean isExecute = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fontlib);

		app = (App) getApplication();
		mDownFileDao = DownFontDao.getInstance(this);
		mFontList = new ArrayList<Font>();
		isNetWork = NetUtils.isNetworkConnected(getApplicationContext());
		
		initReceiver();
		initUI();
		
		 getClientFontListInfo();

	}

	private void initReceiver() {
		networkReceiver = new NetWorkReceiver(getApplicationContext(), handler);
		networkReceiver.registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		networkReceiver.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows registerReceiver in onCreate, so only later resumes call
		// networkReceiver.onResume, matching the onPause calls.
		if (isFirst) {
			networkReceiver.onResume();
		}
		isFirst = true;
	}

	boolean isFirst = false;

	@Override
	public void finish() {
		super.finish();
		try {
			// Before the list has loaded there is no adapter, and no icon cache if no adapter
			// was ever built.
			if (mAdapter != null) mAdapter.releaseThread();
			if (FontLibAdapter.listDrawble != null) FontLibAdapter.listDrawble.clear();
			// Drops the font handler held on the application object.
			app.setFonthandler(null);
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	private void initUI() {
		initTopBarForCenterPicture(R.drawable.font_lib_picture);
		lvFontLib = (ListView) findViewById(R.id.fontlib_listView);
		tvWithoutFontData = (TextView) findViewById(R.id.tv_without_font_layout);
		tvWithoutFontData.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The list comes straight from the response, and message 0 is sent even when
				// getFontList returned null.
				mFontList = (List<Font>) msg.obj;
				mAdapter = new FontLibAdapter(FontLibActivity.this, mFontList,
						handler);
				lvFontLib.setAdapter(mAdapter);
				initFontList();
				break;
			case 23:
				if (isExecute) {
					Toast
							.makeText(FontLibActivity.this, "网络连接成功!",
									Toast.LENGTH_SHORT).show();
					isNetWork = true;
					isExecute = false;
				}

				break;
			case 33:
				if (!isExecute) {
					Toast
							.makeText(FontLibActivity.this, "网络连接不可用!",
									Toast.LENGTH_LONG).show();
					isExecute = true;
				}
				isNetWork = false;
				break;
			case 63:
				tvWithoutFontData.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};

	private void testData() {
		Font mfont1 = new Font();
		mfont1.setFontNameIcon("http://www.baidu.com/img/bdlogo.png");
		mfont1.setFontFileUrl("http://www.baidu.com/img/bdlogo.png");
		mFontList.add(mfont1);

		Font mfont2 = new Font();
		mfont2
				.setFontNameIcon("http://b.hiphotos.baidu.com/image/pic/item/e7cd7b899e510fb32e7a81c6db33c895d1430c7b.jpg");
		mfont2
				.setFontFileUrl("http://b.hiphotos.baidu.com/image/pic/item/e7cd7b899e510fb32e7a81c6db33c895d1430c7b.jpg");
		mFontList.add(mfont2);

		Font mfont3 = new Font();
		mfont3
				.setFontNameIcon("http://e.hiphotos.baidu.com/image/pic/item/d788d43f8794a4c27161117a0cf41bd5ad6e3924.jpg");
		mfont3
				.setFontFileUrl("http://e.hiphotos.baidu.com/image/pic/item/d788d43f8794a4c27161117a0cf41bd5ad6e3924.jpg");
		mFontList.add(mfont3);

		Font mfont4 = new Font();
		mfont4
				.setFontNameIcon("http://d.hiphotos.baidu.com/image/pic/item/9345d688d43f8794afeebe7fd01b0ef41bd53a49.jpg");
		mfont4
				.setFontFileUrl("http://d.hiphotos.baidu.com/image/pic/item/9345d688d43f8794afeebe7fd01b0ef41bd53a49.jpg");
		mFontList.add(mfont4);

		Font mfont5 = new Font();
		mfont5
				.setFontNameIcon("http://d.hiphotos.baidu.com/image/pic/item/0dd7912397dda144a62406d1b0b7d0a20cf486a7.jpg");
		mfont5
				.setFontFileUrl("http://d.hiphotos.baidu.com/image/pic/item/0dd7912397dda144a62406d1b0b7d0a20cf486a7.jpg");
		mFontList.add(mfont5);

		mAdapter = new FontLibAdapter(this, mFontList, handler);
		lvFontLib.setAdapter(mAdapter);
		initFontList();
	}

	private void initFontList() {

		try {

			// The size is read once, and each row is looked up by its font file URL.
			for (int i = 0, mFontListSize = mFontList.size(); i < mFontListSize; i++) {
				Font mDownFont = mFontList.get(i);
				Log.i("LOG", "fileurl2233===" + mDownFont.getFontFileUrl());
				Font mDownFontT = mDownFileDao.queryData(mDownFont
						.getFontFileUrl());
				if (mDownFontT != null) {

					// The stored record keeps its download lengths but takes the server's font id,
					// then replaces the row's entry.
					mDownFontT.setFontId(mDownFont.getFontId());
					mDownFont = mDownFontT;
					// A font counts as complete only when the lengths match and are not zero: 500
					// of 500 is complete, while 200 of 500 or 0 of 0 counts as paused.
					if (mDownFont.getDownLength() == mDownFont.getTotalLength()
							&& mDownFont.getTotalLength() != 0) {
						mDownFont.setState(downloadComplete);
						Log.i("LOG", "mDownFontT state is downloadComplete");
						mAdapter.setFontData(i, mDownFont);
					} else {
						mDownFont.setState(downLoadPause);
						Log.i("LOG", "length:" + mDownFont.getDownLength());
						Log.i("LOG", "mDownFontT state is downLoadPause");
						mAdapter.setFontData(i, mDownFont);
					}
				} else {
					Log.i("LOG", "mDownFontT is null");
					// No stored record means this font has never been downloaded.
					mDownFont.setState(undownLoad);
					mAdapter.setFontData(i, mDownFont);
				}
			}
		} catch (Exception e) {
			// Any exception while matching rows is printed, and the rows after it keep whatever
			// state they had.
			e.printStackTrace();
		}
	}

	public void getClientFontListInfo() {
		Log.e("getClientFontListInfo", "字体列表");
		ClientFontListReq req = new ClientFontListReq();
		// The request asks for the "init" list.
		req.setParamProperty("init");

		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(),
						new RequestResultlisten() {

							@Override
							public void onSucced(String jsonString) {
								if (jsonString == null || jsonString.equals("")) {
									return;
								}
								// Runs in the request callback; the parsed list goes to handler,
								// so the adapter is built on the main thread.
								Gson gson = new Gson();
								ClientFontListRes result = gson.fromJson(
										jsonString, ClientFontListRes.class);
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = result.getFontList();
								// A response without a font list logs "null" and still sends the
								// message.
								Log.e("getClientFontListInfo字体列表",
										"" + msg.obj);
								handler.sendMessage(msg);
							}

							@Override
							public void onFailed() {
								MyLog.toLog("字体列表发送用户操作：失败");
							}

						}));
	}
}
