package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.activity.fragment.CameraFragment;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.encapsulate.PositionContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = PositionActivityTest.Places.class)
public class PositionActivityTest {

	/** 宿主的地理编码: every Geocoder gives the test's address for the fix and its places by name. */
	@Implements(Geocoder.class)
	public static class Places {
		static Address here;
		/**
		 * This map is static and shared by every test in the JVM, so located() clears it before
		 * each one.
		 */
		static final Map<String, List<Address>> named = new HashMap<String, List<Address>>();

		/**
		 * The coordinates and maxResults are ignored: every fix resolves to here.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return Arrays.asList(here);
		}

		/**
		 * The listener form of the call. An unknown name still answers, with an empty list rather
		 * than null.
		 */
		@Implementation
		protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
			List<Address> found = named.get(name);
			listener.onGeocode(found != null ? found : new ArrayList<Address>());
		}
	}

	private App app;

	/** 定位在北京东城区 (39.9, 116.4) */
	@Before
	public void located() {
		TestServer.start();
		app = (App) RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(39.9);
		location.setLongitude(116.4);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Sets the fix the app finds already present: 39.9, 116.4.
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		Places.here = new Address(Locale.CHINA);
		Places.here.setAdminArea("北京市");
		Places.here.setLocality("北京市");
		Places.here.setSubLocality("东城区");
		Places.here.setAddressLine(0, "北京市东城区东长安街");
		Places.named.clear();
		// Three seconds of main-looper time let the app take the fix and resolve its city. The
		// assert checks it got "北京市".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("北京市", app.getCity());
	}

	/**
	 * A keyword search result. The row shows the name, and the address line is the name + "路1号",
	 * e.g. "北京饭店路1号".
	 */
	private static Address place(String name, double latitude, double longitude) {
		Address address = new Address(Locale.CHINA);
		address.setFeatureName(name);
		address.setAddressLine(0, name + "路1号");
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	/**
	 * Names as the adapter holds them, including rows not laid out on screen.
	 */
	private static List<String> rows(PositionActivity position) {
		ListView list = (ListView) position.findViewById(R.id.lv_position_show);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((PositionContent) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	/**
	 * populateItems lays the rows out so getChildAt(row) is not null. The chosen row must finish
	 * the screen with RESULT_OK and its text in "address".
	 */
	private static String choose(PositionActivity position, int row) {
		ListView list = (ListView) position.findViewById(R.id.lv_position_show);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(position.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(position).getResultCode());
		return shadowOf(position).getResultIntent().getStringExtra("address");
	}

	@Test
	public void chosenPlaceGoesOnEveryPageThatShowsOne() throws Exception {
		Places.named.put("酒店", Arrays.asList(place("北京饭店", 39.901, 116.401)));
		// 首次启动后, 商店下载的一组 (as the shop stores it): 2-0 and 4-0 show a place, 5-0 doesn't
		ActivityController<SlidingActivity> controller = CameraScreen.open(false, () -> {
			for (String[] detail : new String[][] { { "411", "2-0" }, { "412", "5-0" }, { "413", "4-0" } }) {
				MeterialDeatailDataOperation.insertMaterialDetailList(app, new ClientQueryMaterialDetailList(
						"41", detail[0], "0", "0", "0", detail[1], null, "", "", ""), "m" + detail[0] + ".mp");
				ClientQueryMaterialGrouplList group = new ClientQueryMaterialGrouplList();
				group.setMaterial_group_id("41");
				group.setGroup_name("城市");
				group.setMaterial_detail_ids(detail[0]);
				MeterialDeatailDataOperation.insertMaterialGroupList(app, group, "d" + detail[0] + ".png");
			}
			MeterialDeatailDataOperation.insertSeries(app, new SeriesGroup("1", "爱情", "41"));
		});
		SlidingActivity screen = controller.get();
		// 相机打开后选 "城市" 组
		screen.findViewById(R.id.relative_waterLib_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.expandableListView);
		// Row 2 is taken as the "城市" group. Its three details give the three pages asserted below.
		groups.performItemClick(groups.getChildAt(2), 2, groups.getItemIdAtPosition(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		CameraFragment camera = (CameraFragment) screen.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		assertEquals(3, camera.pageView.size());

		// 第一页有地点: 定位按钮打开 PositionActivity
		screen.findViewById(R.id.iv_fixed_position).performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(PositionActivity.class.getName(), opened.getComponent().getClassName());
		PositionActivity position = Robolectric.buildActivity(PositionActivity.class, opened).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The fix's two rows come first, then "北京饭店" from "酒店". That place is 0.001° off in each
		// axis: about 111 m north and 85 m east, roughly 140 m away.
		assertEquals(Arrays.asList("北京市东城区", "北京市东城区东长安街", "北京饭店"), rows(position));
		assertEquals("北京饭店", choose(position, 2));
		// The result is handed back by hand with the request intent. The name must land on pages 0
		// (2-0) and 2 (4-0), but not on the 5-0 page.
		shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(position).getResultIntent());
		assertEquals("北京饭店", ((TextView) camera.pageView.get(0).findViewById(R.id.templet2_tv_city)).getText().toString());
		assertEquals("北京饭店", ((TextView) camera.pageView.get(2).findViewById(R.id.templet4_city)).getText().toString());

		// 第二页没有地点: 只有提示
		Start.swipeLeft(screen.findViewById(R.id.customViewPager));
		screen.findViewById(R.id.iv_fixed_position).performClick();
		assertEquals("当前页面无定位!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		controller.pause().stop().destroy();
	}

	@Test
	public void nearbyPlacesWithinReachOrNone() {
		// 只有远处 (about 12 km) 的酒店: 没有一行, 进度框仍关闭
		Places.named.put("酒店", Arrays.asList(place("远方酒店", 39.99, 116.5)));
		PositionActivity position = Robolectric.setupActivity(PositionActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(new ArrayList<String>(), rows(position));
		// The progress dialog must close even when no place is within reach.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 附近有了地点: 刷新后定位两行在前, 每个关键词的地点按顺序各一次; 再刷新得到同样的列表
		Places.named.put("大厦", Arrays.asList(place("国贸大厦", 39.902, 116.402)));
		// The far place is listed first under "酒店". It must be skipped while the near one after it
		// is kept.
		Places.named.put("酒店", Arrays.asList(place("远方酒店", 39.99, 116.5), place("北京饭店", 39.901, 116.401)));
		// "大厦" comes before "酒店" by the screen's keyword order, not by the map's.
		List<String> expected = Arrays.asList("北京市东城区", "北京市东城区东长安街", "国贸大厦", "北京饭店");
		// The second pass must give the same four rows, so a refresh replaces the list instead of
		// appending to it.
		for (int refresh = 0; refresh < 2; refresh++) {
			position.findViewById(R.id.header_layout_rightview_container).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(expected, rows(position));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void refreshWhileTheSearchRunsListsEachPlaceOnce() {
		Places.named.put("大厦", Arrays.asList(place("国贸大厦", 39.902, 116.402)));
		Places.named.put("酒店", Arrays.asList(place("北京饭店", 39.901, 116.401)));
		PositionActivity position = Robolectric.setupActivity(PositionActivity.class);
		// "大厦" 已答, "酒店" 在途: 用户按返回关掉进度框, 点刷新
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(Arrays.asList("北京市东城区", "北京市东城区东长安街", "国贸大厦"), rows(position));
		// cancel() is what back does to the progress dialog.
		ShadowDialog.getLatestDialog().cancel();
		position.findViewById(R.id.header_layout_rightview_container).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The pending "酒店" answer and the refresh's own answer must not both add "北京饭店".
		assertEquals(Arrays.asList("北京市东城区", "北京市东城区东长安街", "国贸大厦", "北京饭店"), rows(position));
	}

	@Test
	public void typedTextGivesItselfThenSuggestions() {
		// The suggestion search is city + space + text: "北京市" + " " + "王府井" → "北京市 王府井".
		Places.named.put("北京市 王府井", Arrays.asList(place("王府井大街", 39.91, 116.41)));
		PositionActivity position = Robolectric.setupActivity(PositionActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView edit = (TextView) position.findViewById(R.id.custopm_position_edittext);

		edit.setText("无名之地");
		shadowOf(Looper.getMainLooper()).idle();
		// Text with no match still gives one row: the text itself.
		assertEquals(Arrays.asList("无名之地"), rows(position));

		edit.setText("王府井");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("王府井", "王府井大街"), rows(position));
		// Row 0 returns the typed text as the address, not a suggestion.
		assertEquals("王府井", choose(position, 0));
	}
}
