/*
 * Lists purchasable material combos and handles paying for them. onCreate starts the payment SDK
 * and asks TestSendActivity for the set list, passing the handler. The handler chains the steps on
 * the main thread: a set result is stored and the combo list is requested, and a combo result
 * builds the list once, with an optional ad header. Pay opens the payment view, tagging the order
 * with this device's id and the combo id. onReceiveOrders reads those tags back from completed
 * orders, queues a buy record, marks the combo owned and refreshes the list.
 */
package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.ShopComboAdapter;
import com.brirefen.mengpai.asynload.JsonTaskEnger;
import com.brirefen.mengpai.asynload.RequestResultlisten;
import com.brirefen.mengpai.asynload.ThreadPoolTask;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;
import com.brirefen.mengpai.bean.MaterialComboList;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.req.ClientQueryMaterialComboListReq;
import com.brirefen.mengpai.res.ClientQueryMaterialComboListRes;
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

/**
 * 套餐
 */
public class ShopCombo extends Activity implements InitCallbackListener, OrderReceiverListener {

	/**
	 * Created only by initListView when combos exist; while it is null, updateListView does
	 * nothing.
	 */
	ShopComboAdapter adapter;

	/**
	 * Message codes the handler switches on; codes 2 and 3 are sent by the callbacks in
	 * getClientQueryMaterialComboListInfo.
	 */
	final int LOAD_COMBO_FAIL = 3;
	// 模板列表

	List<ClientQueryMaterialSetList> materialSetList = null;
	/**
	 * Replaced on each successful combo response; onReceiveOrders changes is_have on these same
	 * objects, so adapter.update sees the new state.
	 */
	List<MaterialComboList> materialList = null;

	final int LOAD_COMBO_FINISH = 2;
	final int LOAD_SET_FINISH = 0;
	final int LOAD_SET_FAIL = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Set success and set failure both go on to the combo request, so losing the set list
			// only drops the ad header. A success message with a null obj ends the chain: no combo
			// request and no list.
			switch (msg.what) {
			case LOAD_SET_FINISH:
				if(msg.obj!=null){
					materialSetList = (List<ClientQueryMaterialSetList>) msg.obj;
					getClientQueryMaterialComboListInfo();
				}
				break;

			case LOAD_SET_FAIL:
				getClientQueryMaterialComboListInfo();
				break;

			case LOAD_COMBO_FINISH:
				if(msg.obj!=null){
					materialList = (List<MaterialComboList>) msg.obj;
					initListView();
				}
				break;

			// Failure still builds the list, which shows the no-data view when materialList is
			// null.
			case LOAD_COMBO_FAIL:

				initListView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_download);

		initSDK();
		TestSendActivity.getClientQueryMaterialSetListInfo(handler);
	}

	/**
	 * The horizontal set strip is hidden because this screen has no set buttons. The ad header is
	 * added only if at least one set has a non-null spread URL; for example, sets with URLs [null,
	 * "x"] get a header.
	 */
	private void initListView() {
		CustomHorizontalScrollView customHorizontalScrollView=(CustomHorizontalScrollView) findViewById(R.id.shop_download_scrollView);
		customHorizontalScrollView.setVisibility(View.GONE);

		CustomListView listview = (CustomListView) findViewById(R.id.shop_download_listview);
		
		if(materialSetList!=null){
			Boolean isAd=false;
			for(ClientQueryMaterialSetList temp:materialSetList){
				if(temp.getSetSpreadUrl()!=null){
					isAd=true;
					break;
				}
			}
			if(isAd){
				CustomAdView  customAdView=new  CustomAdView(this,materialSetList);
				listview.addHeaderView(customAdView.getView());
				customAdView.autoPlay();
			}
		}

		// An empty list is treated the same as a missing one and shows the no-data view.
		if (materialList != null && materialList.size() != 0) {
			adapter = new ShopComboAdapter(getApplicationContext(),
					materialList);
			listview.setAdapter(adapter);
		} else {
			// 无数据
			View nodataView = findViewById(R.id.nodata);
			nodataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main thread, posted from onReceiveOrders, so that the adapter changes happen on
	 * the UI thread.
	 */
	private void updateListView() {
		if (adapter != null) {
			adapter.update(materialList);
			adapter.notifyDataSetChanged();
		}
	}

	public void getClientQueryMaterialComboListInfo() {

		// The request identifies the device by MAC address and IMEI. The callbacks pass their
		// results to the handler instead of touching views directly.
		ClientQueryMaterialComboListReq req = new ClientQueryMaterialComboListReq();
		PhoneInfoFile phoneInfo = new PhoneInfoFile(getApplication());
		req.setMacAddress(phoneInfo.getMacAddress());
		req.setImeiCode(phoneInfo.getImei());
		

		JsonTaskEnger.getInstance().execute(
				new ThreadPoolTask(req.getRequsetParams(),
						new RequestResultlisten() {

							@Override
							public void onSucced(String jsonString) {
								// A null or empty body is routed through onFailed, so the handler
								// still gets LOAD_COMBO_FAIL.
								if (jsonString == null
										|| jsonString.equals("")) {
									onFailed();
									return;
								}
								Gson gson = new Gson();
								ClientQueryMaterialComboListRes result = gson.fromJson(
										jsonString,
										ClientQueryMaterialComboListRes.class);
								// If Gson yields null, no message is sent and the list is never
								// built.
								if (result != null) {

									Message msg = handler.obtainMessage();
									msg.what = LOAD_COMBO_FINISH;
									msg.obj = result.getMaterialList();
									handler.sendMessage(msg);

									MyLog.toLog("解析结果为：" + result.toString());
								}
							}

							@Override
							public void onFailed() {

								Message msg = handler.obtainMessage();
								msg.what = LOAD_COMBO_FAIL;
								handler.sendMessage(msg);

								MyLog.toLog("请求失败");
							}
						}));
	}

	private void initSDK() {

		GameParamInfo gpi = new GameParamInfo();
		gpi.setAppId("YOUR_APP_ID");
		gpi.setAppSecret("YOUR_APP_SECRET");
		// 打开固定回调
		gpi.setSDKCallBack(true);
		// Registers this activity as both the init callback and the order receiver. The
		// pay-process listener is set right after.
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
				// Codes 1 and 2 only show a toast. Delivering the purchase happens in
				// onReceiveOrders, and any other code is ignored.
				switch (code) {
				case 1:// 支付完成

					Toast.makeText(ShopCombo.this, "充值完成！请耐心等候充值结果",
							Toast.LENGTH_SHORT).show();

					break;
				case 2:// 取消支付
					Toast.makeText(ShopCombo.this, "取消充值！", Toast.LENGTH_SHORT)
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
	@Override
	public List onReceiveOrders(List lo) {
		// Only orders with status 1 are returned as handled. Of those, only orders whose rid
		// equals this device's mac_and_imei id are recorded, yet every completed order posts a
		// refresh. An exception on one order skips that order, leaves it out of the result, and
		// the loop goes on.
		List<UmipayOrderInfo> orderList = lo;
		List<UmipayOrderInfo> doneOrderList = new ArrayList<UmipayOrderInfo>();
		for (UmipayOrderInfo oinfo : orderList) {
			try {

				if (oinfo.getStatus() == 1) {// 1:充值完成

					String uid = CommonUtil.mac_and_imei(this);
					if (uid.equals(oinfo.getRid())) {

						
						String comboId = oinfo.getCData();
						
						ClientMaterialBuyRecordReq clientMaterialBuyRecordReq = new ClientMaterialBuyRecordReq();
						clientMaterialBuyRecordReq.setMaterialComboId(comboId);
						// "04" is the same value Pay sets as the trade number for combos.
						clientMaterialBuyRecordReq.setBuyStatus("04");
						UserAction.buyRecordReqList.add(clientMaterialBuyRecordReq);
						
					
						// Every entry with a matching id is marked owned, duplicates included.
						for (MaterialComboList materialGrouplList : materialList) {
							if (materialGrouplList.getMaterial_combo_id().equals(
									comboId)) {
								materialGrouplList.setIs_have("1");
							}
						}
						
					}
					// Posting to the main looper keeps the adapter update on the UI thread,
					// whatever thread delivered the orders. One refresh is posted for each
					// completed order.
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
	 * @param comboId
	 */
	public static void Pay(Context context, int realMoney,String comboId) {
		// These fields come back on the order: the trade number as tradeNo, the role id as the rid
		// checked in onReceiveOrders, and comboId as cData. For example, realMoney 6 gives the
		// description "6元".
		UmiPaymentInfo umipay = new UmiPaymentInfo();
		umipay.setServiceType(1);
		umipay.setPayMoney(realMoney);
		umipay.setDesc(realMoney + "元");
		umipay.setTradeno("04");// 道具信息，关联UmipayOrderInfo.tradeNo字段
		umipay.setRoleId(CommonUtil.mac_and_imei(context));// 用户信息，关联UmipayOrderInfo.rid字段
		umipay.setCustomInfo(comboId);// 自定义附带信息
		UmiPaySDKManager.showPayView(context, umipay);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Testin is notified on each stop and resume, paired with the activity lifecycle.
		TestinAgent.onStop(this.getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(this.getApplicationContext());
	}
}
