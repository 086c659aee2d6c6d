package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.activity.fragment.MaterialFragmentTest;
import com.brirefen.mengpai.adapter.ShopDownloadAdapter;
import com.brirefen.mengpai.bean.ClientQueryMaterial;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.res.ClientQueryMaterialGroupListRes;
import com.brirefen.mengpai.server.UserAction;
import com.brirefen.mengpai.view.SlidingMenu;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.Tabs.class, ShadowLocalActivityManager.Spec.class })
public class ShopDownloadTest {

	/** A first start as a user makes it: guide swiped past (seeds the DB), then home. */
	public static HomePageActivity home() {
		TestServer.start();
		// On a first start home starts the guide. Its next intent is the guide's.
		HomePageActivity first = Robolectric.setupActivity(HomePageActivity.class);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		for (int page = 0; page < 4; page++) {
			Start.swipeLeft(guide.findViewById(R.id.guide_viewPager));
		}
		return Robolectric.buildActivity(HomePageActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
	}

	/** Home's shop button → the shop, its download tab loaded. */
	static ShopActivity openShop() throws Exception {
		HomePageActivity home = home();
		ShopDownload.currentSetId = "-1"; // a new process's
		home.findViewById(R.id.iv_click_aboutme).performClick();
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The download tab counts as loaded once the "心语" row is shown.
		until(() -> row(shop, "心语") != null);
		return shop;
	}

	/** The material pane's store row → the shop, its download tab loaded. */
	public static ShopActivity shopFromPane(ActivityController<SlidingActivity> camera) throws Exception {
		ShopDownload.currentSetId = "-1"; // a new process's
		camera.get().findViewById(R.id.relative_meter_lib).performClick();
		Intent opened = shadowOf(camera.get()).getNextStartedActivity();
		// Opened from the pane, the shop gets isNeedChange true.
		assertTrue(opened.getBooleanExtra("isNeedChange", false));
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, opened).setup().get();
		until(() -> row(shop, "心语") != null);
		return shop;
	}

	/** The shown tab's view. */
	static View tab(ShopActivity shop) {
		return ((TabHost) shop.findViewById(R.id.my_tabhost)).getCurrentView();
	}

	/** The shown tab's list row of a group (or combo) name, scrolled into view; or null. */
	static View row(ShopActivity shop, String name) {
		ListView list = (ListView) tab(shop).findViewById(R.id.shop_download_listview);
		for (int i = 0; list != null && i < list.getCount(); i++) {
			// A ListView holds children only for visible rows. Scroll row i into view and give
			// layout 20 ms before reading it.
			if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
			// getChildAt counts from the first visible row, not from the adapter's 0.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			TextView title = row == null ? null : (TextView) row.findViewById(R.id.shop_download_item_groupName);
			if (title != null && title.getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	static String button(ShopActivity shop, String name) {
		// Throws NullPointerException while the row is missing. until() counts that as not yet.
		return ((TextView) row(shop, name).findViewById(R.id.shop_download_item_salePrice)).getText().toString();
	}

	static void tapButton(ShopActivity shop, String name) {
		row(shop, name).findViewById(R.id.shop_download_item_salePrice).performClick();
	}

	/** The images of a row: preview and state icon each. */
	static ViewGroup images(ShopActivity shop, String name) {
		return (ViewGroup) row(shop, name).findViewById(R.id.shop_download_item_scrollView);
	}

	/** The app's requests run on real threads: wait for what they bring. */
	public static void until(Callable<Boolean> done) throws Exception {
		// Deadline of 20 s. Each round idles the main looper 50 ms to run posted results, then
		// sleeps 50 ms so the request threads get time.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				if (done.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				if (System.currentTimeMillis() > end) {
					// A RuntimeException is rethrown at the deadline, so the failure shows the
					// real cause instead of "timed out".
					throw notYet;
				}
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Waits, running nothing on the main looper, until the server has had a request more for a method. */
	static void reached(String method, int before) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Returns after 20 s even if no request came. The caller's later waits then fail.
		while (PhotoServer.received(method).size() <= before && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** The network gone (true: the app's HTTP goes to a closed port) or back (false). */
	static void offline(boolean off) {
		// Port "1" is closed. Going back online uses the port TestServer.start() returns.
		System.setProperty("http.proxyPort", off ? "1" : String.valueOf(TestServer.start()));
	}

	static boolean queued(String groupId, String buyStatus) {
		for (ClientMaterialBuyRecordReq r : UserAction.buyRecordReqList) {
			// String.valueOf on both sides lets a null status match a record whose status is null
			// ("null" equals "null").
			if (groupId.equals(r.getMaterialGroupId()) && String.valueOf(buyStatus).equals(String.valueOf(r.getBuyStatus()))) {
				return true;
			}
		}
		return false;
	}

	static String detailIds(String groupId) {
		ClientQueryMaterialGrouplList g = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(RuntimeEnvironment.getApplication(), groupId);
		// null while the group is not stored.
		return g == null ? null : g.getMaterial_detail_ids();
	}

	/** The queue outlives a test in this JVM: a later test's statistics timer would send it. */
	@After
	public void dropQueuedBuyRecords() {
		UserAction.buyRecordReqList.clear();
	}

	@Test
	public void fromThePaneSetsBannerGroupsThenAFreeGroupDownloadsAndJoinsThePane() throws Exception {
		ActivityController<SlidingActivity> camera = MaterialFragmentTest.cameraWithPane();
		ShopActivity shop = shopFromPane(camera);
		Application app = RuntimeEnvironment.getApplication();
		LinearLayout sets = (LinearLayout) tab(shop).findViewById(R.id.shop_download_SetScrollView);
		// Three sets and two banner pages are expected from the pane.
		assertEquals(3, sets.getChildCount());
		ViewPager banner = (ViewPager) tab(shop).findViewById(R.id.shopViewPager);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("下载", button(shop, "心语"));
		assertEquals(2, images(shop, "心语").getChildCount());
		// 横幅: 点"个性"那页 → 它的组
		banner.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View page = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			page = banner.getChildAt(i).getLeft() == banner.getScrollX() ? banner.getChildAt(i) : page;
		}
		page.performClick();
		until(() -> row(shop, "涂鸦") != null);
		assertEquals("购买", button(shop, "涂鸦"));
		assertEquals("￥4", button(shop, "折扣水印"));
		assertTrue(row(shop, "折扣水印").findViewById(R.id.shop_download_item_realPrice).isShown());
		// Set 0 goes back to the list with "心语".
		sets.getChildAt(0).findViewById(R.id.shop_set_item_button).performClick();
		until(() -> row(shop, "心语") != null);
		assertTrue(row(shop, "限免日签").findViewById(R.id.shop_download_item_retainNum).isShown());

		tapButton(shop, "心语");
		until(() -> "已下载".equals(button(shop, "心语")));
		// Group 40 is stored with details 401 and 402 and its m401.mp / d402.png files.
		assertEquals(2, detailIds("40").split(",").length);
		assertTrue(app.getFileStreamPath("m401.mp").length() > 0);
		assertTrue(app.getFileStreamPath("d402.png").length() > 0);
		assertTrue(MeterialDeatailDataOperation.queryMaterialDetailByDetialId(app, "402"));

		// 返回相机: 素材栏里有了它, 栏收起; 以后再回来也不再弹出
		shop.onBackPressed();
		CameraScreen.away(camera, null, 0, null);
		assertEquals("爱情: 暧昧 心语;个性:;节日:;", MaterialFragmentTest.pane(camera.get()));
		assertFalse(SlidingMenu.isShowRight);
		// A second return must leave the pane closed too.
		CameraScreen.away(camera, null, 0, null);
		assertFalse(SlidingMenu.isShowRight);
	}

	@Test
	public void aGroupListThatFailsShowsTheBannerAndNoData() throws Exception {
		TestServer.start();
		ShopDownload.currentSetId = "-1";
		// Counted before create, so reached() waits for this screen's own set request.
		int sets = PhotoServer.received("clientQueryMaterialSetList").size();
		ShopDownload shop = Robolectric.buildActivity(ShopDownload.class).create().get();
		// 套系的请求到了服务器; 组的请求时网络断了
		reached("clientQueryMaterialSetList", sets);
		offline(true);
		try {
			until(() -> shop.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
			// The banner stays as the one header even when there is no data.
			assertEquals(1, ((ListView) shop.findViewById(R.id.shop_download_listview)).getHeaderViewsCount());
		} finally {
			offline(false);
		}
	}

	@Test
	public void aReloadWithoutAGroupListShowsTheFooterAndAClosedTabStopsItsBanner() throws Exception {
		TestServer.start();
		ShopDownload.currentSetId = "-1";
		ActivityController<ShopDownload> tab = Robolectric.buildActivity(ShopDownload.class).setup();
		ShopDownload shop = tab.get();
		ListView list = (ListView) shop.findViewById(R.id.shop_download_listview);
		until(() -> list.getAdapter() != null);
		// 换套系, 服务器的回答里没有组的列表
		for (int i = 0; i < 2; i++) {
			shop.handler.sendMessage(shop.handler.obtainMessage(shop.LOAD_GOUP_FINISH,
					new Gson().fromJson("{}", ClientQueryMaterialGroupListRes.class)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertEquals(1, list.getFooterViewsCount());

		ViewPager banner = (ViewPager) shop.findViewById(R.id.shopViewPager);
		// After destroy, the banner must stay on its page through 4 s.
		tab.pause().stop().destroy();
		int page = banner.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(page, banner.getCurrentItem());
	}

	@Test
	public void anImageOfAGroupWithoutPriceDownloadsAndOneThatCannotBeFetchedStoresNothing() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		String at = "http://api.photo-service.example/";
		ClientQueryMaterialGrouplList group = new Gson().fromJson("{'material_group_id':'40','group_name':'心语','material_set_id':'1',"
				+ "'material_detail_ids':'401,402','material_draft_urls':'" + at + "d401.png," + at + "d402.png','is_have':'0'}",
				ClientQueryMaterialGrouplList.class);
		ShopDownloadAdapter adapter = new ShopDownloadAdapter(app, new ArrayList<>(Arrays.asList(group)), null);
		ViewGroup images = (ViewGroup) adapter.getView(0, null, null).findViewById(R.id.shop_download_item_scrollView);
		// Tapping the first image stores only detail 401.
		images.getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> "401".equals(detailIds("40")));

		ClientQueryMaterial lost = new Gson().fromJson("{'materialDetailId':'402','materialGroupId':'40','materialWatermarkUrl':'"
				+ at + "gone.png','materialDraftUrl':'" + at + "d402.png'}", ClientQueryMaterial.class);
		// The watermark gone.png cannot be fetched. Checked straight away: 402 must join neither
		// the group nor the details.
		adapter.singleDownload(lost, 0, "心语");
		assertEquals("401", detailIds("40"));
		assertFalse(MeterialDeatailDataOperation.queryMaterialDetailByDetialId(app, "402"));
	}

	@Test
	public void limitedFreeGroupQueuesItsRecordAndOneImageDownloadsAlone() throws Exception {
		ShopActivity shop = openShop();
		// 心语的第一张图
		images(shop, "心语").getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> "401".equals(detailIds("40")));
		// One image alone leaves the group button on 下载.
		assertEquals("下载", button(shop, "心语"));

		tapButton(shop, "限免日签");
		until(() -> "已下载".equals(button(shop, "限免日签")));
		// The limited-free group queues its record with status "02".
		assertTrue(queued("41", "02"));
		// 服务器的文字随单个详情存下: 411有"早安", 412没有(null → 自定义文字)
		for (ClientQueryMaterialDetailList d : MeterialDeatailDataOperation.queryMaterialDetailList(RuntimeEnvironment.getApplication(), "41")) {
			assertEquals(d.getMaterial_detail_id().equals("411") ? "早安" : null, d.getText());
		}
	}

	@Test
	public void pricedGroupGoesToBillingUnpaidThenAPaidOrderOwnsIt() throws Exception {
		ShopActivity shop = openShop();
		LinearLayout sets = (LinearLayout) tab(shop).findViewById(R.id.shop_download_SetScrollView);
		// Set 2 holds the priced group "节日快乐".
		sets.getChildAt(2).findViewById(R.id.shop_set_item_button).performClick();
		until(() -> row(shop, "节日快乐") != null);
		assertEquals("购买", button(shop, "节日快乐"));

		tapButton(shop, "节日快乐");
		until(() -> "取消充值！".equals(ShadowToast.getTextOfLatestToast()));
		// A null status matches only a record whose status is also null.
		assertFalse(queued("44", null));
		assertEquals("购买", button(shop, "节日快乐"));
		assertNull(detailIds("44"));

		UmiPaySDKManager.deliverPaidOrderFromTest();
		until(() -> "下载".equals(button(shop, "节日快乐")));
		assertTrue(queued("44", null));
		tapButton(shop, "节日快乐");
		until(() -> "已下载".equals(button(shop, "节日快乐")));
		assertEquals(2, detailIds("44").split(",").length);
	}
}
