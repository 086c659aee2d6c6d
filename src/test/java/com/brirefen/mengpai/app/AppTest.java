package com.brirefen.mengpai.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.templet.Templet5;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.CustomExceptionHandler;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Place.class)
public class AppTest {

	/** 宿主的地理编码: every Geocoder answers with the test's place. */
	@Implements(Geocoder.class)
	public static class Place {
		/**
		 * Null until locate sets it.
		 */
		public static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The coordinates are ignored: any fix gives the same address list.
			return addresses;
		}
	}

	@Test
	public void applicationStarts() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(app, App.getInstance());
		// 清单里的 myxj 成为包号
		assertEquals("9999", Constant.PACKAGE_NO);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler);
		assertTrue(ImageLoader.getInstance().isInited());
	}

	@Test
	public void locatedCityEndsInWeatherAndMessage18() throws Exception {
		TestServer.start();
		App app = (App) RuntimeEnvironment.getApplication();
		final List<Integer> received = new ArrayList<Integer>();
		// Records each message's what on the main looper.
		app.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		});

		// 下一次扫描(3秒)得到城市
		locate(app, "北京市");
		// The weather request runs off the main thread, so idle the looper for up to 500 × 10 ms,
		// about 5 s, until a message arrives.
		for (int i = 0; i < 500 && received.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertEquals(Collections.singletonList(18), received);
		assertEquals("18℃~28℃ 晴", app.getWeather());
		assertEquals("北京市", app.getCity());
		// The district comes from the subLocality that locate sets.
		assertEquals("东城区", SheardPreferUtils.GetSharedMethod().readSharedString(app, "setDistrict"));
		assertEquals("18℃~28℃ 晴", SheardPreferUtils.GetSharedMethod().readSharedString(app, "setWeather"));
	}

	@Test
	public void cityWithoutWeatherShowsTheSavedWeatherOnTemplet5() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// Saved beforehand: this is the weather Templet5 shows when the city has none.
		SheardPreferUtils.GetSharedMethod().writeSharedString(app, "setWeather", "18℃~28℃ 晴");
		// raw/citychina 没有拉萨: 有城市, 无天气
		locate(app, "拉萨市");
		assertEquals("拉萨市", app.getCity());
		HomePageActivity.screenWidth = 480;
		Templet5 templet = new Templet5(Robolectric.setupActivity(Activity.class), R.drawable.detial_m186);
		assertEquals("18℃~28℃ 晴", ((TextView) templet.findViewById(R.id.templet5_weather)).getText().toString());
	}

	/** The host's location: a fix in the given city, and the next scan (3 s) that finds it. */
	public static void locate(App app, String city) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(39.9);
		location.setLongitude(116.4);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(city);
		address.setLocality(city);
		address.setSubLocality("东城区");
		address.setAddressLine(0, city + "东城区东长安街");
		Place.addresses = Collections.singletonList(address);
		// The fix and the Geocoder answer must be in place before the looper runs the scan.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
