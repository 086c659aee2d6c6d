/*
 * Lets the user pick a place name and hands it back to the calling screen. After a short delay,
 * onCreate starts a chain of Baidu nearby searches, one keyword at a time from poiType. Each
 * answer in onGetPoiResult adds rows and sends the next search, and the last answer closes the
 * progress dialog. Typing text swaps that list for the typed text plus city-scoped suggestions,
 * and clearing the text restarts the chain. Tapping a row returns its name as the "address" extra
 * with RESULT_OK.
 */
package com.brirefen.mengpai.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.fragment.CameraFragment;
import com.brirefen.mengpai.adapter.PositionAdapter;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.encapsulate.PositionContent;
import com.brirefen.mengpai.receiver.NetWorkReceiver;
import com.brirefen.mengpai.util.NetUtils;
import com.brirefen.mengpai.util.PrintAlertUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.widget.CustomEditText;
import com.brirefen.mengpai.widget.CustomListView;
import com.brirefen.mengpai.widget.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class PositionActivity extends BaseFragmentActivity implements
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {
	private CustomEditText cusEditText;
	private List<PositionContent> listPositionContent;
	private CustomListView listview;
	private PositionAdapter adapter;
	private Bitmap bitmap;
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Order of the keyword chain: eleven entries, so a full chain sends at most eleven searches.
	 */
	private String[] poiType = {"大厦", "酒店", "美食", "公司", "学校", "KTV", "KFC",
			"商城", "银行", "医院", "电影院" };
	/**
	 * Index of the next keyword to search; once it reaches poiType.length, searchPosition sends
	 * nothing and the chain ends.
	 */
	private int currentSelete = 0;

	private PositionContent posContent;
	private App app;
	/**
	 * Non-null while a progress dialog is showing; onGetPoiResult closes it and resets it to null
	 * at the end of the chain.
	 */
	private Dialog loadDialog;

	/**
	 * The search objects and their listeners are set up before anything can search. If the device
	 * is offline, or the app has no city, no dialog opens and no chain starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position);
		app = (App) getApplication();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		cusEditText = (CustomEditText) findViewById(R.id.custopm_position_edittext);
		listview = (CustomListView) findViewById(R.id.lv_position_show);
		listPositionContent = new ArrayList<PositionContent>();
		adapter = new PositionAdapter(this);
		listview.setAdapter(adapter);
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.fixed_position);
		getLatLon();
		initReceiver();
		refreshOnClickListener();
		isNetWork = NetUtils.isNetworkConnected(getApplicationContext());
		if (isNetWork) {
			try {
				if (app.getCity() == null || app.getCity().equals("")) {
					Toast.makeText(PositionActivity.this, "定位失败！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadDialog = PrintAlertUtil.progressDialog(PositionActivity.this,
					"正在搜索周边位置,请稍后...");
			// The first search runs 100 ms later through the handler, after initBaidu.
			handler.postDelayed(runnableUi, 100);
		}
	}

	private NetWorkReceiver networkReceiver;

	private void initReceiver() {
		networkReceiver = new NetWorkReceiver(getApplicationContext(), handler);
		networkReceiver.registerReceiver();
	}

	public void onPause() {
		super.onPause();
		networkReceiver.onPause();
	};

	/**
	 * isFirst is false on the first resume, so the receiver's onResume is skipped right after
	 * registerReceiver in onCreate. Every later resume calls it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			networkReceiver.onResume();
		}
		isFirst = true;
	}

	/**
	 * Every finish, including the one after a row is picked, plays the slide-right animation.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			app.initBaidu();
			searchPosition();
		}
	};
	boolean isFirst = false;
	private boolean isNetWork;

	/**
	 * Messages come from NetWorkReceiver. 23 marks the network up and 33 marks it down. isExecute
	 * pairs them, so each toast shows once per change and initBaidu reruns only after a drop was
	 * reported.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 23:
				isNetWork = true;
				if (isExecute) {
					app.initBaidu();
					Toast.makeText(PositionActivity.this, "网络连接成功!",
							Toast.LENGTH_SHORT).show();
					isExecute = false;
				}
				break;
			case 33:
				if (!isExecute) {
					Toast.makeText(PositionActivity.this, "网络连接不可用!",
							Toast.LENGTH_LONG).show();
					isExecute = true;
				}
				isNetWork = false;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 0.0 is treated as "no coordinate yet" by getLatLon.
	 */
	double latitude = 0.0;
	double longtitude = 0.0;

	/**
	 * Takes the app's coordinates. If they are 0.0 and the "fixedBoolean" preference is set, it
	 * falls back to the saved coordinate strings. parseDouble throws if the saved text is not a
	 * number.
	 */
	private void getLatLon() {
		latitude = app.getLatitude();
		longtitude = app.getLongtitude();
		boolean checkShareBool = SheardPreferUtils.GetSharedMethod()
				.readSharedBool(getApplicationContext(), "fixedBoolean");
		if (latitude == 0.0 && latitude == 0.0 && checkShareBool) {
			String saveLat = SheardPreferUtils.GetSharedMethod()
					.readSharedString(getApplicationContext(), "setLatitude");
			String saveLon = SheardPreferUtils.GetSharedMethod()
					.readSharedString(getApplicationContext(), "setLongitude");
			latitude = Double.parseDouble(saveLat.trim());
			longtitude = Double.parseDouble(saveLon.trim());
		}
	}

	/**
	 * Sends one request: the current keyword, a 500 m radius, the first page, at most five places.
	 * Its answer arrives in onGetPoiResult. For example, eleven keywords give at most 55 place
	 * rows plus two location rows.
	 */
	private void searchPosition() {
		if (currentSelete < poiType.length) {
			mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword(
					poiType[currentSelete]).location(
					new LatLng(latitude, longtitude)).radius(500).pageNum(0)
					.pageCapacity(5));
		}
	}

	private boolean isExecute = false;

	/**
	 * The header's right button reloads the list only when online. Row clicks index
	 * listPositionContent directly, which works because the adapter is handed that same list.
	 */
	private void refreshOnClickListener() {
		cusEditText.addTextChangedListener(new CusChangedListener());
		initTopBarForBoth(R.drawable.fixed_position_title,
				R.drawable.position_refresh_bg_selector, "",
				new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
						boolean isNetWork = NetUtils
								.isNetworkConnected(getApplicationContext());
						if (!isNetWork) {
							Toast.makeText(PositionActivity.this, "网络异常,载入失败!",
									Toast.LENGTH_SHORT).show();
						} else {
							app.initBaidu();
							loadFixedLocation();
						}
					}
				});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent(PositionActivity.this,
						CameraFragment.class);
				intent.putExtra("address",
						listPositionContent.get(position).getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void loadFixedLocation() {
		if (!cusEditText.equals("")) {
			cusEditText.setText("");
		}
		loadDialog = PrintAlertUtil.progressDialog(PositionActivity.this,
				"正在刷新列表...");
		// Emptying the text above already restarts the full keyword chain from an empty list
		// through the text watcher, so a second chain is not started here.
		currentSelete = 0;
		if (listPositionContent.size() != 0) {
			listPositionContent.removeAll(listPositionContent);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each change first empties the shared list, so rows from an earlier search or earlier text
	 * never mix with new ones.
	 */
	class CusChangedListener implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
			listPositionContent.removeAll(listPositionContent);
			adapter.notifyDataSetChanged();
			if (cs.length() <= 0) {
				currentSelete = 0;
				isFirstSuccess = true;
				// A chain still running is dropped, so its answers don't join the new one.
				mPoiSearch.destroy();
				mPoiSearch = PoiSearch.newInstance();
				mPoiSearch.setOnGetPoiSearchResultListener(PositionActivity.this);
				searchPosition();
			} else {
				// The typed text is added first, so it stays at the top above the suggestions that
				// arrive later.
				posContentData(cusEditText.getText().toString().trim(),
						"使用此文字作为地点发布", bitmap);
				// The suggestion request uses the untrimmed text and is limited to the app's
				// current city.
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cusEditText.getText().toString())
								.city(app.getCity()));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	}

	/**
	 * Both search objects are released before the activity is torn down.
	 */
	protected void onDestroy() {
		mPoiSearch.destroy();
		mSuggestionSearch.destroy();
		super.onDestroy();
	}

	/**
	 * Only shows a toast; this class never starts a detail search itself.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(PositionActivity.this, "抱歉，未找到结果!", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(PositionActivity.this, "成功，查看详情页面!",
					Toast.LENGTH_SHORT).show();
		}
	}

	private String proCity = "";

	/**
	 * currentSelete advances and the next search is sent whatever the outcome: success, not found,
	 * or another error. A keyword with no answer therefore does not stall the chain.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// Logged before the increment, so it names the keyword that just came back.
			Log.i("LOG", "未检索到周边位置" + poiType[currentSelete]);
		}
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The two rows built from the app's location (city plus district, then the detailed
			// address) are added once per chain, ahead of the first successful keyword's places, so they
			// stay at the top of the list.
			if (isFirstSuccess) {
				isFirstSuccess = false;
				try {
					// When province and city are equal, the city is left out of proCity so it
					// isn't written twice.
					if (app.getbDLocation().getProvince().equals(app.getCity())) {
						proCity = app.getbDLocation().getProvince()
								+ app.getDistrict();
					} else {
						proCity = app.getbDLocation().getProvince()
								+ app.getCity() + app.getDistrict();
					}
					posContentData(app.getCity() + app.getDistrict(), proCity,
							bitmap);
					posContentData(app.getDetailAddr(), app.getDetailAddr(),
							bitmap);
					Log.i("LOG", "isFirst===" + isFirst);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<PoiInfo> nodes = result.getAllPoi();
			for (PoiInfo info : nodes) {
				posContentData(info.name, info.address, bitmap);
			}
		}
		currentSelete++;
		searchPosition();
		// For example, after the eleventh answer currentSelete is 11: searchPosition sends nothing
		// and the dialog closes.
		if (currentSelete == poiType.length && loadDialog != null) {
			PrintAlertUtil.closeDialog(loadDialog);
			loadDialog = null;
		}
	}

	/**
	 * Reset to true whenever the text is cleared, so each new chain adds the location rows once.
	 */
	private boolean isFirstSuccess = true;

	/**
	 * Every row shares the one bitmap. The adapter is handed the same list each time and then
	 * refreshed.
	 */
	private void posContentData(String name, String address, Bitmap bitmap) {
		posContent = new PositionContent();
		posContent.setName(name);
		posContent.setCurrentAddr(address);
		posContent.setPisPosition(bitmap);
		listPositionContent.add(posContent);
		adapter.setData(listPositionContent);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Suggestions are added after the typed-text row with an empty address, and entries whose key
	 * is null are skipped.
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		List<SuggestionResult.SuggestionInfo> info = res.getAllSuggestions();
		// no suggestions come back as null
		if (info != null) {
			for (SuggestionResult.SuggestionInfo sug : info) {
				if (sug.key != null) {
					posContentData(sug.key, "", bitmap);
				}
			}
		}
	}
}
