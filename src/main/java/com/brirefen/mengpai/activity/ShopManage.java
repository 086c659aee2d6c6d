/*
 * Loads the shop screen in two stages: onCreate shows the layout and asks TestSendActivity for the
 * material set list, passing the handler, and the handler's reply leads to initListView.
 * initListView reads the stored material groups and rebuilds the layout. It adds an ad header when
 * any set has a spread URL, then either binds ShopManagerAdapter or shows the empty view.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.ShopManagerAdapter;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.widget.CustomAdView;
import com.brirefen.mengpai.widget.CustomHorizontalScrollView;
import com.brirefen.mengpai.widget.CustomListView;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

public class ShopManage extends Activity {
	List<ClientQueryMaterialSetList> materialSetList = null;
	List<ClientQueryMaterialGrouplList> materialList = new ArrayList<ClientQueryMaterialGrouplList>();
	ShopManagerAdapter adapter = null;
	CustomListView listview;
	LinearLayout shopSetScrollView;
	public static final int NO_DATA = 2;
	final int LOAD_SET_FINISH = 0;
	final int LOAD_SET_FAIL = 1;
	/**
	 * Runs on the thread that created the activity. A finished load whose list is null is ignored,
	 * while a failed load still builds the list from stored groups, just with no ad header.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SET_FINISH:
				if (msg.obj != null) {
					materialSetList = (List<ClientQueryMaterialSetList>) msg.obj;
					initListView();
				}
				break;
			case LOAD_SET_FAIL:
				initListView();
				break;
			case NO_DATA:
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_download);
		shopSetScrollView = (LinearLayout) findViewById(R.id.shop_download_SetScrollView);
		TestSendActivity.getClientQueryMaterialSetListInfo(handler);
	}

	private void initListView() {

		List<ClientQueryMaterialGrouplList> data = MeterialDeatailDataOperation
				.queryMeterialGroup(getApplicationContext());
		// Re-inflates the whole layout, so views found in onCreate, such as shopSetScrollView, no
		// longer belong to the screen, and each call starts from a fresh list.
		setContentView(R.layout.shop_download);
		CustomHorizontalScrollView scrollView = (CustomHorizontalScrollView) findViewById(R.id.shop_download_scrollView);
		scrollView.setVisibility(View.GONE);
		listview = (CustomListView) findViewById(R.id.shop_download_listview);

		if (materialSetList != null) {
			Boolean isAd = false;
			for (ClientQueryMaterialSetList temp : materialSetList) {
				if (temp.getSetSpreadUrl() != null) {
					isAd = true;
					break;
				}
			}
			// The header is added before setAdapter below, the order ListView needs on older
			// Android versions.
			if (isAd) {
				CustomAdView customAdView = new CustomAdView(this,
						materialSetList);
				listview.addHeaderView(customAdView.getView());
				customAdView.autoPlay();
			}
		}
		if (data != null && data.size() != 0) {
			// The activity's handler is handed to the adapter along with the stored groups.
			adapter = new ShopManagerAdapter(ShopManage.this, data, handler);
			listview.setAdapter(adapter);
		} else {
			View nodataView = findViewById(R.id.nodata);
			nodataView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(getApplicationContext());
	}
}
