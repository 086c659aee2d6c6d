package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.StatisticService;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import photoservice.PhotoServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void firstStartShowsGuideThenSeedsDataAndOpensHome() {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// A first start sends home to the guide and closes home.
		assertTrue(home.isFinishing());

		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		assertEquals(4, ((LinearLayout) guideActivity.findViewById(R.id.guide_point)).getChildCount());
		// Cleared so only the service started at the guide's end is seen.
		shadowOf(app).clearStartedServices();
		for (int page = 0; page < 4; page++) {
			// Checked before each swipe: nothing starts until the swipe from the last of the 4
			// pages.
			assertTrue(shadowOf(guideActivity).getNextStartedActivity() == null);
			Start.swipeLeft(guideActivity.findViewById(R.id.guide_viewPager));
		}
		Intent next = shadowOf(guideActivity).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(shadowOf(guideActivity).getNextStartedActivity() == null);
		assertTrue(guideActivity.isFinishing());
		// The guide clears the first-install flag, so later starts skip it.
		assertFalse(new StatisticInfoFile(app).getIsInstall());
		assertEquals(3, MeterialDeatailDataOperation.queryAllSeries(app).size());
		assertEquals(3, MeterialDeatailDataOperation.queryMeterialGroup(app).size());
		assertEquals(StatisticService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Exactly one service was started.
		assertTrue(shadowOf(app).getNextStartedService() == null);

		// 再次启动: 直接停在首页
		shadowOf(app).clearNextStartedActivities();
		HomePageActivity later = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		assertFalse(later.isFinishing());
		assertTrue(shadowOf(later).getNextStartedActivity() == null);
	}

	private static final String SERVER_APK = "http://api.photo-service.example/mengpai_2.apk";

	@Test
	public void newerVersionShowsItsTextAndNowDownloadsTheServersApkLaterCarriesOn() throws Exception {
		TestServer.start();
		HomePageActivity home = laterStart();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1. 新增节日素材\n2. 修复已知问题",
				((TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
		// Home waits on the dialog: a null loader means initData has not run.
		assertTrue(HomePageActivity.asyncImageLoader == null);
		dialog.onBackPressed();
		// Back does not dismiss the update dialog.
		assertTrue(dialog.isShowing());

		// 立即更新: 系统下载服务器的 APK, 首页继续
		dialog.findViewById(R.id.update_dialog_button1).performClick();
		DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(SERVER_APK, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		assertTrue(HomePageActivity.asyncImageLoader != null);
		// The four bundled fonts.
		assertEquals(4, HomePageActivity.listFonts.size());

		// 以后再说: 不下载, 首页继续
		laterStart();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button2).performClick();
		assertTrue(HomePageActivity.asyncImageLoader != null);
		// Still the one request from "now": "later" queues nothing.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}

	@Test
	public void equalVersionShowsNoDialog() throws Exception {
		HttpServer server = serveVersion("softwareVersion", "1");
		try {
			HomePageActivity home = laterStart();
			assertTrue(ShadowDialog.getLatestDialog() == null);
			assertTrue(HomePageActivity.asyncImageLoader != null);
			assertFalse(home.isFinishing());
		} finally {
			stop(server);
		}
	}

	@Test
	public void forcedUpdateDownloadsTheServersApkWithProgressThenAsksToInstall() throws Exception {
		HttpServer server = serveVersion("isConstraint", "1");
		try {
			Application app = RuntimeEnvironment.getApplication();
			HomePageActivity home = laterStart();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A forced update hides the two-button row, leaving only button3.
			assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_button_layout).getVisibility());
			dialog.findViewById(R.id.update_dialog_button3).performClick();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			assertFalse(shadowOf(progress).isCancelable());
			// Polls up to 500 times 10 ms for the install screen.
			for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("100%", ((TextView) progress.findViewById(R.id.forceUpdate_progress_dialog_text)).getText().toString());
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			// The saved file takes the name of the APK URL's last segment.
			assertEquals("mengpai_2.apk", apk.getName());
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/data/files/mengpai_2.apk")),
					Files.readAllBytes(apk.toPath())));
			assertTrue(home.isFinishing());
		} finally {
			stop(server);
		}
	}

	@Test
	public void forcedUpdateWhoseDownloadFailsSaysSoAndCloses() throws Exception {
		// No such file is served, so the download fails.
		HttpServer server = serveVersion("isConstraint", "1", "fileDownloadPath", "http://api.photo-service.example/none.apk");
		try {
			HomePageActivity home = laterStart();
			ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button3).performClick();
			for (int i = 0; i < 500 && !home.isFinishing(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(home.isFinishing());
			assertEquals("新版本下载失败!", ShadowToast.getTextOfLatestToast());
		} finally {
			stop(server);
		}
	}

	/** A later start: home asks the server's version, then shows the update dialog or carries on (initData). */
	public static HomePageActivity laterStart() throws InterruptedException {
		new StatisticInfoFile(RuntimeEnvironment.getApplication()).setIsInstall(false);
		// Reset so the wait below reflects this start only.
		HomePageActivity.asyncImageLoader = null;
		// Dialogs shown earlier stay counted, so only a new one ends the wait.
		int dialogs = ShadowDialog.getShownDialogs().size();
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		// Stops at a new dialog, once initData set the loader, or after 500 tries.
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().size() == dialogs
				&& HomePageActivity.asyncImageLoader == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return home;
	}

	/** A server stand-in like the shared one whose version.json has keys changed (key, value, ...); the app's HTTP goes to it until stop. */
	private static HttpServer serveVersion(String... keysAndValues) throws Exception {
		TestServer.start();
		Path data = Paths.get("stubs/server/data").toAbsolutePath();
		// Only the JSON files are copied; files is linked, so fonts and APKs are served unchanged.
		Path dir = Files.createTempDirectory("version");
		try (DirectoryStream<Path> json = Files.newDirectoryStream(data, "*.json")) {
			for (Path file : json) {
				Files.copy(file, dir.resolve(file.getFileName().toString()));
			}
		}
		Files.createSymbolicLink(dir.resolve("files"), data.resolve("files"));
		JsonObject version = JsonParser.parseString(Files.readString(data.resolve("version.json"))).getAsJsonObject();
		// Keys and values come in pairs; an odd count throws here.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			version.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Overwrites the copied version.json with the changed keys.
		Files.writeString(dir.resolve("version.json"), version.toString());
		HttpServer server = PhotoServer.start(0, dir);
		// The app's HTTP now goes to this server until stop.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static void stop(HttpServer server) {
		// Start only returns the shared server's port here; it is already running.
		System.setProperty("http.proxyPort", String.valueOf(TestServer.start()));
		server.stop(0);
	}
}
