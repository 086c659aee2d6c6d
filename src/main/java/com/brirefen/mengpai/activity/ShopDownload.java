/*
 * Lists the material groups of one selected set, under a horizontal strip of set buttons used to
 * switch sets. onCreate starts the payment SDK, finds the strip views and asks TestSendActivity
 * for the sets. When they arrive, the first set is chosen if none was chosen before, and the
 * groups are fetched on a plain thread. The first group response builds the list, ad header and
 * strip through initAd; later responses refresh the list instead. A button tap records the new set
 * id, rebuilds the strip, scrolls the chosen button toward the middle and fetches again.
 * currentSetId, setButtonWidth and the purchase handling outlive any one screen refresh.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.ShopDownloadAdapter;
import com.brirefen.mengpai.asynload.HttpUtils;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.ClientQueryMaterialGroupListReq;
import com.brirefen.mengpai.res.ClientQueryMaterialGroupListRes;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.server.UserAction;
import com.brirefen.mengpai.sharedpreferences.PhoneInfoFile;
import com.brirefen.mengpai.tool.MyLog;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.widget.CustomAdView;
import com.brirefen.mengpai.widget.CustomHorizontalScrollView;
import com.brirefen.mengpai.widget.CustomListView;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

import net.umipay.android.GameParamInfo;
import net.umipay.android.UmiPaySDKManager;
import net.umipay.android.UmiPaymentInfo;
import net.umipay.android.UmipayOrderInfo;
import net.umipay.android.interfaces.InitCallbackListener;
import net.umipay.android.interfaces.OrderReceiverListener;
import net.umipay.android.interfaces.PayProcessListener;

public class ShopDownload extends FragmentActivity implements
		InitCallbackListener, OrderReceiverListener {

	// 模板列表
	List<ClientQueryMaterialSetList> materialSetList = null;

	// 模板详细列表
	List<ClientQueryMaterialGrouplList> materialGroupList = null;

	ShopDownloadAdapter adapter = null;

	final int LOAD_SET_FINISH = 0;
	final int LOAD_GOUP_FINISH = 3;
	final int LOAD_GOUP_FAIL = 2;
	final int LOAD_SET_FAIL = 1;

	CustomListView listview;
	View footView;

	/**
	 * Static, so it persists across instances of this activity and reopening keeps the last chosen
	 * set. "-1" means none chosen yet and is replaced by the first set on load.
	 */
	public static String currentSetId = "-1";

	/**
	 * Stays true until initAd runs. It decides whether a group response builds the list or updates
	 * it.
	 */
	Boolean isFirst = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_SET_FINISH:
				// A null obj ends the chain here and no group request is made.
				if (msg.obj != null) {
					materialSetList = (List<ClientQueryMaterialSetList>) msg.obj;
					if (currentSetId.equals("-1")
							&& materialSetList != null
							&& materialSetList.size() > 0) {
						currentSetId = materialSetList.get(0).getMaterialSetId();
					}
					getClientQueryMaterialGroupListInfo();
				}
				break;

			case LOAD_SET_FAIL:

				// Set failure replaces the whole layout with the no-data screen, and groups are
				// never requested.
				setContentView(R.layout.without_data);
				break;

			case LOAD_GOUP_FAIL:
				if (isFirst)
					initAd(materialSetList);
				else
					updateListView();
				break;

			case LOAD_GOUP_FINISH:
				// A null parse result keeps the previous groups. A result whose list is null sets
				// materialGroupList to null, which updateListView then shows with the footer.
				if (msg.obj != null) {
					materialGroupList = ((ClientQueryMaterialGroupListRes) msg.obj)
							.getMaterialList();
				}
				if (isFirst)
					initAd(materialSetList);
				else
					updateListView();
				break;
			}
		}

	};

	CustomHorizontalScrollView shopSetScrollView;
	public LinearLayout shopSetLinearLayout;

	LinearLayout lineyoutOnclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_download);

		initSDK();
		shopSetLinearLayout = (LinearLayout) findViewById(R.id.shop_download_SetScrollView);
		shopSetScrollView = (CustomHorizontalScrollView) findViewById(R.id.shop_download_scrollView);
		TestSendActivity.getClientQueryMaterialSetListInfo(handler);
	}

	/**
	 * The parameter shadows the field of the same name. isFirst is cleared at once so later
	 * responses go to updateListView. The footer view is inflated only here and reused afterwards.
	 * With no groups the adapter stays null, so later updates do nothing.
	 */
	private void initAd(List<ClientQueryMaterialSetList> materialSetList) {
		// 只在首次加载时初始化广告
		isFirst = false;

		listview = (CustomListView) findViewById(R.id.shop_download_listview);
		footView = getLayoutInflater().inflate(R.layout.without_data, null);
		if (materialSetList != null) {
			Boolean isAd = false;
			for (ClientQueryMaterialSetList temp : materialSetList) {
				if (temp.getSetSpreadUrl() != null) {
					isAd = true;
					break;
				}
			}
			if (isAd) {
				CustomAdView customAdView = new CustomAdView(this,
						materialSetList);
				listview.addHeaderView(customAdView.getView());
				customAdView.autoPlay();
			}
		}

		if (materialGroupList != null && materialGroupList.size() != 0) {

			ClientQueryMaterialSetList clientQueryMaterialSetList = getClientQueryMaterialSetList();

			adapter = new ShopDownloadAdapter(getApplicationContext(),
					materialGroupList, clientQueryMaterialSetList);

			listview.setAdapter(adapter);

			initFoot();
		} else {
			// 无数据
			View nodataView = findViewById(R.id.nodata);
			nodataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan that returns null when no set has currentSetId.
	 */
	private ClientQueryMaterialSetList getClientQueryMaterialSetList() {

		ClientQueryMaterialSetList result = null;
		for (ClientQueryMaterialSetList temp : materialSetList) {
			if (currentSetId != null && currentSetId.equals(temp.getMaterialSetId())) {
				result = temp;
				break;
			}
		}
		return result;

	}

	private void updateListView() {

		if (adapter != null) {
			ClientQueryMaterialSetList clientQueryMaterialSetList = getClientQueryMaterialSetList();
			adapter.update(materialGroupList, clientQueryMaterialSetList);
			adapter.notifyDataSetChanged();

			// A null list shows the no-data footer, while a non-null list, even an empty one,
			// removes it. The count check keeps the footer from being added twice.
			if (materialGroupList != null)
				listview.removeFooterView(footView);
			else if (listview.getFooterViewsCount() == 0)
				listview.addFooterView(footView);
		}

	}

	/**
	 * Static width in pixels of one set button. It is measured at the first layout or taken from
	 * the first tap.
	 */
	public static int setButtonWidth = 0;

	/**
	 * Called by SetNameOnClickListener. The strip is rebuilt first so the new set is highlighted
	 * before the groups reload.
	 */
	public void updateViewData(String footCurrentSetId) {
		currentSetId = footCurrentSetId;
		initFoot();

		if (materialSetList.size() > 0) {
			getClientQueryMaterialGroupListInfo();
		}

	}

	/**
	 * Every call rebuilds all buttons. Afterwards lineyoutOnclick refers to the last button, and
	 * positon is the 1-based index of the selected one; the third set gives 3.
	 */
	private void initFoot() {

		shopSetLinearLayout.removeAllViews();

		LinearLayout selectedButton = null;
		for (int i = 0; i < materialSetList.size(); i++) {

			View view = getLayoutInflater().inflate(R.layout.shop_set_item,
					null);
			TextView setName = (TextView) view
					.findViewById(R.id.shop_set_item_setName);
			setName.setText(materialSetList.get(i).getSetName());
			lineyoutOnclick = (LinearLayout) view
					.findViewById(R.id.shop_set_item_button);

			String setId = materialSetList.get(i).getMaterialSetId();
			lineyoutOnclick
					.setOnClickListener(new SetNameOnClickListener(setId,
							lineyoutOnclick));

			if (setId.equals(currentSetId)) {

				setName.setTextColor(Color.parseColor("#ff7e00"));

				selectedButton = lineyoutOnclick;

				positon = i + 1;

			} else
				setName.setTextColor(Color.parseColor("#581425"));

			shopSetLinearLayout.addView(view);

		}

		// Once the first layout has run, the known width allows an immediate scroll. On the first
		// call the width is still 0, so scrolling waits for the layout listener.
		if (selectedButton != null && !isFirstExcute)
			movieButton(positon, setButtonWidth);

		if (isFirstExcute) {
			// 首次布局完成后才能取得按钮宽度
			ViewTreeObserver vto = lineyoutOnclick.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					// Measured once and then the listener is removed, so later relayouts do not
					// scroll again.
					setButtonWidth = lineyoutOnclick.getWidth();
					movieButton(positon, setButtonWidth);
					isFirstExcute = false;

					ViewTreeObserver obs = lineyoutOnclick
							.getViewTreeObserver();

					obs.removeGlobalOnLayoutListener(this);

				}

			});

		}
	}

	int positon = 0;
	Boolean isFirstExcute = true;

	public void movieButton(int positon, int width) {
		// 把选中的套系按钮滚动到屏幕中间
		int screanWidth = HomePageActivity.screenWidth;
		// Places the selected button's right edge at the middle of the screen. For example,
		// positon 3, width 200 and a screen width of 720 give 600 - 360 = 240.
		int cha = positon * width - screanWidth / 2;
		Log.i("LOG", "cha===" + cha + ",setButtonWidth===" + setButtonWidth
				+ ",positon===" + positon);
		shopSetScrollView.smoothScrollTo(cha, 0);
	}

	/**
	 * One listener per button, holding that button's set id and view.
	 */
	class SetNameOnClickListener implements View.OnClickListener {
		String setId;
		View button2;

		public SetNameOnClickListener(String setId, View button2) {
			this.setId = setId;
			this.button2 = button2;
		}

		@Override
		public void onClick(View arg0) {

			// If the layout listener has not run yet, the width is taken from the tapped button
			// instead.
			if (setButtonWidth == 0) {
				setButtonWidth = button2.getWidth();

			}

			updateViewData(setId);

		}
	}

	/**
	 * 
	 * 根据素材套餐id查出相应的列表数据
	 * */
	public void getClientQueryMaterialGroupListInfo() {
		// 往服务器请求数据

		ClientQueryMaterialGroupListReq req = new ClientQueryMaterialGroupListReq();
		PhoneInfoFile phoneInfo = new PhoneInfoFile(getApplication());
		req.setMacAddress(phoneInfo.getMacAddress());
		req.setImeiCode(phoneInfo.getImei());
		// The set id is read when the request is built, so a fast second tap starts its own
		// request with the new id.
		req.setMaterialSetId(currentSetId);

		new Thread() {

			@Override
			public void run() {
				super.run();
				String jsonString = HttpUtils.getJsonContent(req
						.getRequsetParams());
				// The literal "fail" from HttpUtils is also treated as failure.
				if (jsonString == null || jsonString.equals("")
						|| jsonString.equals("fail")) {
					handler.sendEmptyMessage(LOAD_GOUP_FAIL);
					return;
				}
				Gson gson = new Gson();
				ClientQueryMaterialGroupListRes result = gson.fromJson(
						jsonString, ClientQueryMaterialGroupListRes.class);

				// result can be null here; the handler then keeps the old group list.
				Message msg = handler.obtainMessage();
				msg.what = LOAD_GOUP_FINISH;
				msg.obj = result;
				handler.sendMessage(msg);

				MyLog.toLog("解析结果为：" + result);
			}
		}.start();
	}

	private void initSDK() {

		GameParamInfo gpi = new GameParamInfo();
		gpi.setAppId("YOUR_APP_ID");
		gpi.setAppSecret("YOUR_APP_SECRET");
		// 打开固定回调
		gpi.setSDKCallBack(true);
		UmiPaySDKManager.initSDK(this, gpi, this, this);
		initPayProcessListener();
	}

	/**
	 * 设置支付状态回调
	 */
	public void initPayProcessListener() {

		UmiPaySDKManager.setPayProcessListener(new PayProcessListener() {

			@Override
			public void OnPayProcess(int code) {
				switch (code) {
				case 1:// 支付完成

					Toast.makeText(ShopDownload.this, "充值完成！请耐心等候充值结果",
							Toast.LENGTH_SHORT).show();

					break;
				case 2:// 取消支付
					Toast.makeText(ShopDownload.this, "取消充值！", Toast.LENGTH_SHORT)
							.show();

					break;
				default:

					break;
				}
			}
		});
	}

	@Override
	public void onInitCallback(int code, String msg) {
	}

	/**
	 * 订单接收
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List onReceiveOrders(List lo) {
		List<UmipayOrderInfo> orderList = lo;
		List<UmipayOrderInfo> doneOrderList = new ArrayList<UmipayOrderInfo>();
		for (UmipayOrderInfo oinfo : orderList) {
			try {

				if (oinfo.getStatus() == 1) {// 1:充值完成

					String uid = CommonUtil.mac_and_imei(this);
					if (uid.equals(oinfo.getRid())) {

						// Unlike combos, the buy status comes from the order's tradeNo, which Pay
						// fills from its buyStatus argument, and the group id comes from cData.
						String buyStatus = oinfo.getTradeNo();
						String groupId = oinfo.getCData();

						ClientMaterialBuyRecordReq clientMaterialBuyRecordReq = new ClientMaterialBuyRecordReq();
						clientMaterialBuyRecordReq
								.setMaterialGroupId(groupId);
						clientMaterialBuyRecordReq.setBuyStatus(buyStatus);
						UserAction.buyRecordReqList
								.add(clientMaterialBuyRecordReq);

						for (ClientQueryMaterialGrouplList materialGrouplList : materialGroupList) {
							if (materialGrouplList.getMaterial_group_id()
									.equals(groupId)) {
								materialGrouplList.setIs_have("1");
							}
						}
					}

					// Posted to the main looper so that the footer and adapter changes run on the
					// UI thread. One refresh is posted for each completed order.
					Handler mainUIhandler = new Handler(this.getMainLooper());
					mainUIhandler.post(new Runnable() {
						@Override
						public void run() {
							updateListView();
						}
					});

					doneOrderList.add(oinfo);
				}
			} catch (Exception e) {

			}
		}
		return doneOrderList;
	}

	/**
	 * 支付方法
	 * 
	 * @param context
	 * @param realMoney
	 * @param groupId
	 * @param buyStatus
	 */
	public static void Pay(Context context, int realMoney, String groupId,
			String buyStatus) {
		// Same tagging as the combo payment, except that the trade number is the caller's
		// buyStatus. onReceiveOrders later copies it into the buy record.
		UmiPaymentInfo umipay = new UmiPaymentInfo();
		umipay.setServiceType(1);
		umipay.setPayMoney(realMoney);
		umipay.setDesc(realMoney + "元");
		umipay.setTradeno(buyStatus);// 道具信息，关联UmipayOrderInfo.tradeNo字段
		umipay.setRoleId(CommonUtil.mac_and_imei(context));// 用户信息，关联UmipayOrderInfo.rid字段
		umipay.setCustomInfo(groupId);// 自定义附带信息
		UmiPaySDKManager.showPayView(context, umipay);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Testin lifecycle reporting, paired with onResume below.
		TestinAgent.onStop(this.getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(this.getApplicationContext());
	}
}
