package com.brirefen.mengpai.activity;

import static com.brirefen.mengpai.activity.ShopDownloadTest.button;
import static com.brirefen.mengpai.activity.ShopDownloadTest.detailIds;
import static com.brirefen.mengpai.activity.ShopDownloadTest.images;
import static com.brirefen.mengpai.activity.ShopDownloadTest.row;
import static com.brirefen.mengpai.activity.ShopDownloadTest.tapButton;
import static com.brirefen.mengpai.activity.ShopDownloadTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.adapter.ShopComboAdapter;
import com.brirefen.mengpai.bean.MaterialComboList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.server.UserAction;
import com.google.gson.Gson;

import photoservice.PhotoServer;

import standin.ShadowLocalActivityManager;

import net.umipay.android.UmiPaySDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.Tabs.class, ShadowLocalActivityManager.Spec.class })
public class ShopComboTest {

	// Counts only records that carry this combo id with buy status "04". Group-only records never
	// match.
	static boolean queued(String comboId) {
		for (ClientMaterialBuyRecordReq r : UserAction.buyRecordReqList) {
			if (comboId.equals(r.getMaterialComboId()) && "04".equals(r.getBuyStatus())) {
				return true;
			}
		}
		return false;
	}

	// The queue is static and outlives this test in the JVM.
	@After
	public void dropQueuedBuyRecords() {
		UserAction.buyRecordReqList.clear();
	}

	@Test
	public void unownedComboGoesToBillingThenAPaidOneDownloadsAllItsGroups() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShopActivity shop = ShopDownloadTest.openShop();
		// 节日套餐(41,44)的一组已下载: 套餐仍可买
		tapButton(shop, "限免日签");
		until(() -> "已下载".equals(button(shop, "限免日签")));
		shop.findViewById(R.id.shopCombo).performClick();
		until(() -> row(shop, "个性套餐") != null);
		assertEquals("￥10", button(shop, "个性套餐"));
		assertEquals(2, images(shop, "个性套餐").getChildCount());
		assertEquals("￥5", button(shop, "节日套餐"));

		tapButton(shop, "个性套餐");
		// Billing answers with a cancel first: the toast shows, nothing is queued, and the price
		// stays.
		until(() -> "取消充值！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(queued("1"));
		assertEquals("￥10", button(shop, "个性套餐"));

		// The paid order delivered afterwards must turn the button to 下载 and queue record "04" for
		// combo 1.
		UmiPaySDKManager.deliverPaidOrderFromTest();
		until(() -> "下载".equals(button(shop, "个性套餐")));
		assertTrue(queued("1"));
		tapButton(shop, "个性套餐");
		until(() -> "已下载".equals(button(shop, "个性套餐")));
		// Both groups of combo 1 are stored with two details each and joined to series 3. Group 44
		// from the other combo stays absent.
		assertEquals(2, detailIds("42").split(",").length);
		assertEquals(2, detailIds("43").split(",").length);
		assertTrue(MeterialDeatailDataOperation.queryMaterialDetailByDetialId(app, "432"));
		assertTrue(app.getFileStreamPath("m421.mp").length() > 0);
		int inSeries = 0;
		for (SeriesGroup s : MeterialDeatailDataOperation.queryAllSeries(app)) {
			inSeries += s.getSeriesId().equals("3") && s.getGroupId().matches("42|43") ? 1 : 0;
		}
		assertEquals(2, inSeries);
		assertNull(detailIds("44"));
	}

	@Test
	public void anOwnedComboWhoseFilesCannotBeFetchedStoresNoGroup() throws Exception {
		TestServer.start();
		MaterialComboList owned = new Gson().fromJson("{'material_combo_id':'1','combo_name':'个性套餐','combo_price':'10',"
				+ "'material_group_ids':'42,43','group_names':'涂鸦,折扣水印','material_group_urls':'','is_have':'1'}", MaterialComboList.class);
		// The adapter is built alone, with no activity around it.
		ShopComboAdapter adapter = new ShopComboAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(owned)));
		// The count is taken before the call, so reached() waits for this call's request and not
		// an earlier one.
		int asked = PhotoServer.received("clientQueryMaterialDetailList").size();
		adapter.getClientQueryMaterialDetailListInfo(owned, 0);
		// 详情列表的请求到了服务器; 取图时网络断了
		ShopDownloadTest.reached("clientQueryMaterialDetailList", asked);
		ShopDownloadTest.offline(true);
		try {
			until(() -> "下载中".equals(((TextView) adapter.getView(0, null, null).findViewById(R.id.shop_download_item_salePrice)).getText().toString()));
			// This gives the failing image fetches 1.5 s of real time, then idle delivers their
			// results. No group may be stored from a partial fetch.
			Thread.sleep(1500);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(detailIds("42"));
			assertNull(detailIds("43"));
		} finally {
			ShopDownloadTest.offline(false);
		}
	}

	@Test
	public void aPaidOrderArrivingOverAnEmptyComboListIsTaken() throws Exception {
		TestServer.start();
		// Offline, so the screen's own combo request cannot fill the list.
		ShopDownloadTest.offline(true);
		try {
			// create() only: the screen is never resumed.
			ShopCombo combo = Robolectric.buildActivity(ShopCombo.class).create().get();
			// 服务器答: 没有套餐
			combo.handler.handleMessage(combo.handler.obtainMessage(combo.LOAD_COMBO_FINISH, new ArrayList<MaterialComboList>()));
			assertEquals(View.VISIBLE, combo.findViewById(R.id.nodata).getVisibility());
			ShopCombo.Pay(combo, 10, "1");
			// Exactly one order must be waiting for delivery, and it must still queue its record
			// with the list empty.
			assertEquals(1, UmiPaySDKManager.deliverPaidOrderFromTest().size());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(queued("1"));
		} finally {
			ShopDownloadTest.offline(false);
		}
	}
}
