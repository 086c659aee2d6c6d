package com.brirefen.mengpai.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.bean.AppsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestSendActivityTest {
	private Message reply;

	/**
	 * Sends the app-list request for "share". The handler keeps a copy because the looper recycles
	 * a message after dispatch. Returns null if no reply comes within about 5 s.
	 */
	private Message request() throws Exception {
		TestSendActivity.getClientAppsListInfo(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply = Message.obtain(msg);
			}
		}, "share");
		for (int i = 0; i < 500 && reply == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return reply;
	}

	@Test
	public void appListReachesHandlerAsBeans() throws Exception {
		TestServer.start();
		// 请求里的原始JSON {"appFlag":"1","appType":"01"} 只选中分享用的应用
		Message msg = request();
		// what 3 carries the list of AppsList beans.
		assertEquals(3, msg.what);
		@SuppressWarnings("unchecked")
		List<AppsList> apps = (List<AppsList>) msg.obj;
		assertEquals(1, apps.size());
		assertEquals("1", apps.get(0).getAppId());
		assertEquals("随手记", apps.get(0).getAppName());
	}

	@Test
	public void unreachableServerGivesFailureMessage() throws Exception {
		String port = String.valueOf(TestServer.start());
		// The closed port leaves nothing listening, so the request fails.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			// A failed request replies with what 13.
			assertEquals(13, request().what);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void emptyDownloadCountAnswerIsIgnored() throws Exception {
		TestSendActivity activity = Robolectric.buildActivity(TestSendActivity.class).get();
		assertNull(TestServer.crashOn("", activity::getClientAppDownloadCount));
	}
}
