package com.brirefen.mengpai.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.req.ClientMaterialBuyRecordReq;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.util.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import photoservice.PhotoServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {

	/**
	 * Ticks every 5 s: a failed install report is retried alone; once it succeeds the daily
	 * uninstall report, open and quit follow; queued buy records go out until the server echoes them.
	 */
	@Test
	public void serviceReportsInstallUninstallOpenQuitAndBuyRecords() throws Exception {
		int port = TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		topApp(am, app.getPackageName());
		// Operator "46001" is sent as gateway "中国联通".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
		((App) app).setDetailAddr("北京市东城区东长安街");
		ClientMaterialBuyRecordReq buy = new ClientMaterialBuyRecordReq();
		buy.setMaterialGroupId("99");
		buy.setBuyStatus("04");
		// Queued statically; it leaves the queue once the server has echoed it.
		UserAction.buyRecordReqList.add(buy);
		// The server's received lists build up across tests, so every count below is relative to
		// these.
		int installs = PhotoServer.received("clientInstall").size();
		int uninstalls = PhotoServer.received("clientUninstall").size();
		int buys = PhotoServer.received("clientMaterialBuyRecord").size();
		int opens = actions("1"), quits = actions("2");

		// 服务器答复非200: 安装信息未成功
		final AtomicInteger refused = new AtomicInteger();
		// On loopback, port 0 picks a free port. Each answer has HTTP status 200 but resultCode
		// "500", which counts as a failure; refused counts the requests.
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", ex -> {
			byte[] body = "{\"resultVO\":{\"resultCode\":\"500\"}}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
			refused.incrementAndGet();
		});
		failing.start();
		// Sends the service's requests to the failing server.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		ServiceController<StatisticService> service = Robolectric.buildService(StatisticService.class).create();
		try {
			// Wait for the first tick's two refused requests before switching back to the test
			// server.
			waitFor(() -> refused.get() == 2);
			System.setProperty("http.proxyPort", String.valueOf(port));
			failing.stop(0);
			StatisticInfoFile share = new StatisticInfoFile(app);
			assertFalse(share.getIsSendInstallSuccess());

			// 下一次: 只重发安装信息和购买记录
			waitFor(share::getIsSendInstallSuccess);
			assertEquals(installs + 1, PhotoServer.received("clientInstall").size());
			JsonObject install = PhotoServer.received("clientInstall").get(installs).getAsJsonObject();
			assertEquals("中国联通", install.get("gateway").getAsString());
			assertEquals("北京市东城区东长安街", install.get("userRegion").getAsString());
			waitFor(() -> buy.isSend());
			assertEquals(buys + 1, PhotoServer.received("clientMaterialBuyRecord").size());
			// The uninstall report is not sent on this tick.
			assertEquals(uninstalls, PhotoServer.received("clientUninstall").size());

			// 再下一次: 卸载信息(每日一次)和打开
			waitFor(() -> actions("1") == opens + 1);
			// The uninstall date is set to today, which limits that report to once a day.
			waitFor(() -> CommonUtil.getcurrentTimeDate(0).equals(share.getSendUnistallDate()));
			assertEquals(uninstalls + 1, PhotoServer.received("clientUninstall").size());
			assertTrue(UserAction.buyRecordReqList.isEmpty());

			// 换到别的应用: 退出
			topApp(am, "com.android.launcher");
			waitFor(() -> actions("2") == quits + 1);
			// Gives any extra requests time to arrive; none of the other counts may grow.
			Thread.sleep(200);
			assertEquals(uninstalls + 1, PhotoServer.received("clientUninstall").size());
			assertEquals(opens + 1, actions("1"));
			assertEquals(buys + 1, PhotoServer.received("clientMaterialBuyRecord").size());
		} finally {
			// Stops the ticks, and the proxy is restored even when an assertion fails.
			service.destroy();
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** An empty download-count answer is ignored; a tick with no task of ours listed reports a quit. */
	@Test
	public void emptyDownloadCountAnswerAndNoTaskListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(TestServer.crashOn("", () -> UserAction.getClientAppDownloadCount(app, "1")));
		new StatisticInfoFile(app).setIsSendInstallSuccess(true);
		int quits = actions("2");
		new UserAction(app).run();
		waitFor(() -> actions("2") == quits + 1);
	}

	/** The open ("1") or quit ("2") actions the server received. */
	private static int actions(String type) {
		int n = 0;
		for (JsonElement action : PhotoServer.received("clientActionAccept")) {
			n += type.equals(action.getAsJsonObject().get("appAction").getAsString()) ? 1 : 0;
		}
		return n;
	}

	private static void topApp(ActivityManager am, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/**
	 * Polls for up to 1500 × 10 ms, about 15 s, then asserts, so a timeout fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}
}
