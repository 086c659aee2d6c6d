package com.brirefen.mengpai.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brirefen.mengpai.activity.HomePageActivityTest;
import com.brirefen.mengpai.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NetworkStateReceiverTest {

	@Test
	public void lostConnectionToastsRegainedOneRelocatesWithoutCity() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		HomePageActivityTest.camera();

		// A null active network means no connection; idling the looper delivers the broadcast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络连接不可用!", ShadowToast.getTextOfLatestToast());

		// 没有位置: 第五次定位失败后停止定位
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("", app.getCity());
		assertEquals(5, app.fixFrequency);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// 重新定位: 计数归零, 又扫描了一次
		assertEquals(1, app.fixFrequency);
		assertEquals("正在重新定位中...", ShadowToast.getTextOfLatestToast());
	}
}
