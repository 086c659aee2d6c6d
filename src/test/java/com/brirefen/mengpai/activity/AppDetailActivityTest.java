package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.adapter.AppsAdapterTest;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import photoservice.PhotoServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	private static String text(AppDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void rowOpensDetailThatExpandsDescriptionShowsScreenshotsAndDownloads() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppsActivity apps = AppsAdapterTest.openFromHome(true);
		// 手指点在第一行的应用名上
		ListView list = apps.findViewById(R.id.apps_listview);
		// Child 0 is the first visible row; its position and size aim the touch below.
		View row = list.getChildAt(0);
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// A down and an up 200 ms apart, with the clock advanced between and after, make a tap the
		// list handles through posted messages.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(apps).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("appId"));

		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, next).setup().get();
		TestServer.waitFor(() -> text(detail, R.id.appdetail_title).length() > 0);
		assertEquals("随手记", text(detail, R.id.appdetail_title));
		assertEquals("V 1.2", text(detail, R.id.appdetail_version));
		// Size must match the list row; the download count is the row's number with "人在玩" replaced
		// by "次下载".
		assertEquals(((TextView) row.findViewById(R.id.apps_item_appSize)).getText().toString(), text(detail, R.id.appdetail_size));
		assertEquals(((TextView) row.findViewById(R.id.apps_item_appDownLoadNum)).getText().toString().replace("人在玩", "次下载"),
				text(detail, R.id.appdetail_downloadNum));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.appdetail_cutImages)).getChildCount());
		String desc = "随时记下想法和待办，支持分类与提醒，界面简洁，打开即写；记录可按日期查看，也能一键分享给好友。";
		// Until toggled, the description shows its first 30 characters plus "...".
		assertEquals(desc.substring(0, 30) + "...", text(detail, R.id.appdetail_descriable));
		View more = detail.findViewById(R.id.appdetail_switchDescriable);
		more.performClick();
		assertEquals(desc, text(detail, R.id.appdetail_descriable));
		more.performClick();
		assertEquals(desc.substring(0, 30) + "...", text(detail, R.id.appdetail_descriable));

		// 第二次点下载只提示, 不再排队
		View download = detail.findViewById(R.id.appdetail_download_btn);
		download.performClick();
		download.performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Two clicks queue a single request.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertEquals("http://api.photo-service.example/notes.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
		assertEquals("休息下，后台下载中!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", MeterialDeatailDataOperation.queryAppInstallByPackageName(app, "com.example.notes").getIs_install());
	}

	@Test
	public void downloadBeforeDetailAndAppTheServerNoLongerHasDoNotCrash() throws Exception {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Requests recorded earlier in this JVM are counted first, so only a new one ends the
		// wait.
		int asked = PhotoServer.received("clientAppDetail").size();
		Intent intent = new Intent(app, AppDetailActivity.class).putExtra("appId", "99");
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		// 详情还没到就点下载
		detail.findViewById(R.id.appdetail_download_btn).performClick();
		assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
		// 服务器的答复里没有这个应用
		TestServer.waitFor(() -> PhotoServer.received("clientAppDetail").size() > asked);
		// The app handles the answer on its own thread after the server records it, so it gets
		// time before the looper runs.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// An id missing from the answer leaves the title empty and queues no download.
		assertEquals("", text(detail, R.id.appdetail_title));
		assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
	}
}
