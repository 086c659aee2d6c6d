package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test starts from the state this helper leaves: the update dialog answered "later" and the
 * data loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Test
	public void homeOpensShopAlbumCameraAppsAndBackTwiceExits() throws Exception {
		HomePageActivity home = home();
		// click() takes the intent this tap started, so each assertion sees only its own button's
		// intent.
		assertEquals(ShopActivity.class.getName(), click(home, R.id.iv_click_aboutme).getComponent().getClassName());
		assertEquals(SlidingActivity.class.getName(), click(home, R.id.iv_click_camera).getComponent().getClassName());
		assertEquals(AppsActivity.class.getName(), click(home, R.id.iv_click_more).getComponent().getClassName());

		// 相册: 选中的图片打开裁剪界面
		Intent pick = click(home, R.id.iv_click_album);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals(ScreenShotActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/a.jpg", crop.getStringExtra("path"));
		assertEquals("homePage", crop.getStringExtra("fromActiviy"));
		// 文件不在: 裁剪界面没有图片, 点旋转不崩溃
		ScreenShotActivity cropScreen = Robolectric.buildActivity(ScreenShotActivity.class, crop).setup().get();
		// Run what the crop screen posted before tapping rotate. The tap then meets a screen that
		// never got an image.
		shadowOf(Looper.getMainLooper()).idle();
		cropScreen.findViewById(R.id.iv_rotate_pic).performClick();

		// The first back only shows the toast. The second one, right after, finishes home.
		home.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	/** Home as a later start leaves it: the update dialog answered "later", the data loaded. */
	public static HomePageActivity home() throws InterruptedException {
		TestServer.start();
		HomePageActivity home = GuideActivityTest.laterStart();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_button2).performClick();
		// The static loader is set only once home has loaded its data.
		assertTrue(HomePageActivity.asyncImageLoader != null);
		return home;
	}

	/** The camera screen reached from home. */
	public static SlidingActivity camera() throws InterruptedException {
		// The camera screen is built from the intent home's camera button started, so it gets the
		// same extras as in the app.
		return Robolectric.buildActivity(SlidingActivity.class, click(home(), R.id.iv_click_camera)).setup().get();
	}

	private static Intent click(HomePageActivity home, int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}
}
