package com.brirefen.mengpai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.activity.AppsActivity;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.activity.HomePageActivityTest;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.StatisticService;
import com.brirefen.mengpai.server.UserAction;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.util.CommonUtil;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import photoservice.PhotoServer;

@RunWith(RobolectricTestRunner.class)
public class AppsAdapterTest {

	/** A later start: home checks the version, the user answers "later", then taps "more". */
	public static AppsActivity openFromHome(boolean serverUp) throws Exception {
		String port = String.valueOf(TestServer.start());
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = HomePageActivityTest.home();
		assertNotNull(HomePageActivity.asyncImageLoader);
		// Cleared so getNextStartedActivity returns the activity started by the tap, not one home
		// started earlier.
		shadowOf(app).clearNextStartedActivities();
		home.findViewById(R.id.iv_click_more).performClick();
		if (!serverUp) {
			// Binding port 0 picks a free port; closing it leaves a port with no listener, so
			// connections are refused.
			ServerSocket closed = new ServerSocket(0);
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			closed.close();
		}
		try {
			AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
			ListView list = apps.findViewById(R.id.apps_listview);
			// The list fills asynchronously, so wait for either outcome.
			TestServer.waitFor(() -> list.getAdapter() != null || apps.findViewById(R.id.app_details_withoutdata).isShown());
			return apps;
		} finally {
			// Restored even if setup throws, so later tests reach the test server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Counts the clientAppDownloadCount requests the server has received for this appsId.
	 */
	private static int countReports(String appId) {
		int n = 0;
		for (JsonElement r : PhotoServer.received("clientAppDownloadCount")) {
			n += r.getAsJsonObject().get("appsId").getAsString().equals(appId) ? 1 : 0;
		}
		return n;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void moreListsServerAppsDownloadRecordsInstallAndCountIsReportedOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo weather = new PackageInfo();
		weather.packageName = "com.example.weather";
		shadowOf(app.getPackageManager()).installPackage(weather);
		AppsActivity apps = openFromHome(true);
		ListView list = apps.findViewById(R.id.apps_listview);
		assertEquals(2, list.getAdapter().getCount());
		View notes = list.getChildAt(0);
		assertEquals("随手记", text(notes, R.id.apps_item_appName));
		assertEquals(CommonUtil.getSizeDesc(Files.size(Paths.get("stubs/server/data/files/notes.apk"))), text(notes, R.id.apps_item_appSize));
		assertEquals("V 1.2", text(notes, R.id.apps_item_appVersion));
		// The shown number is 120 plus the reports already received for app "1"; with none it
		// reads "120人在玩".
		assertEquals((120 + countReports("1")) + "人在玩", text(notes, R.id.apps_item_appDownLoadNum));
		ImageView icon = notes.findViewById(R.id.apps_item_appIcon);
		// The icon starts as the app_logo placeholder until the loader replaces it.
		TestServer.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.app_logo);
		assertTrue(shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.app_logo);
		// 已安装的应用: 灰色按钮, 不可点
		ImageView installed = list.getChildAt(1).findViewById(R.id.apps_item_download);
		assertEquals(R.drawable.applist_download2, shadowOf(installed.getDrawable()).getCreatedFromResId());
		assertFalse(installed.isClickable());
		// 滚动时这一行被复用给未安装的应用: 按钮恢复可下载
		View reused = list.getAdapter().getView(0, list.getChildAt(1), list);
		assertEquals(R.drawable.btn_applist_download, shadowOf(((ImageView) reused.findViewById(R.id.apps_item_download)).getDrawable()).getCreatedFromResId());
		assertTrue(installed.isClickable());

		ImageView download = notes.findViewById(R.id.apps_item_download);
		assertTrue(download.isClickable());
		download.performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("http://api.photo-service.example/notes.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		// "0" marks a recorded download that has not yet been reported; it becomes "1" once the
		// service reports it.
		assertEquals("0", MeterialDeatailDataOperation.queryAppInstallByPackageName(app, "com.example.notes").getIs_install());
		assertFalse(download.isClickable());

		// 用户装好并打开了该应用 (安装统计早已发送成功): 统计服务只报告一次下载
		PackageInfo notesApp = new PackageInfo();
		notesApp.packageName = "com.example.notes";
		shadowOf(app.getPackageManager()).installPackage(notesApp);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.example.notes", "com.example.notes.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		// With the install report marked sent, the service's tick goes on to the download-count
		// report.
		new StatisticInfoFile(app).setIsSendInstallSuccess(true);
		int before = countReports("1");
		ServiceController<StatisticService> service = Robolectric.buildService(StatisticService.class).create();
		// 计时线程发出请求后才把记录标为已报告: 两者都等
		TestServer.waitFor(() -> countReports("1") > before
				&& "1".equals(MeterialDeatailDataOperation.queryAppInstallByPackageName(app, "com.example.notes").getIs_install()));
		service.destroy();
		assertEquals(before + 1, countReports("1"));
		assertEquals("1", MeterialDeatailDataOperation.queryAppInstallByPackageName(app, "com.example.notes").getIs_install());
		// Running UserAction again must not report again, because the record is now "1".
		new UserAction(app).run();
		// Gives any stray request time to reach the server before counting.
		Thread.sleep(300);
		assertEquals(before + 1, countReports("1"));
	}

	@Test
	public void serverFailureShowsNoData() throws Exception {
		AppsActivity apps = openFromHome(false);
		assertTrue(apps.findViewById(R.id.app_details_withoutdata).isShown());
		assertNull(((ListView) apps.findViewById(R.id.apps_listview)).getAdapter());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void menuAppsItemOpensApps() throws Exception {
		TestServer.start();
		SlidingActivity sliding = Robolectric.setupActivity(SlidingActivity.class);
		ListView menu = sliding.findViewById(R.id.menuListView);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Position 2 of the sliding menu is the apps entry.
		menu.performItemClick(menu.getChildAt(2), 2, 2);
		assertEquals(AppsActivity.class.getName(), shadowOf(sliding).getNextStartedActivity().getComponent().getClassName());
	}
}
