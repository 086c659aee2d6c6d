package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.view.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.ShadowCameraDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCameraDevice.class, qualifiers = "w360dp-h640dp")
public class SlidingActivityTest {

	@Test
	public void panesOverlaysSwipesAndBackOrder() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(true);
		SlidingActivity screen = controller.get();
		SlidingMenu menu = (SlidingMenu) screen.findViewById(R.id.slidingMenu);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.customViewPager);
		View guide = screen.findViewById(R.id.userGuide_imageview);
		// 第一次进入: 引导图, 点一下消失
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());

		// 菜单按钮: 左侧菜单, Back 关上
		screen.findViewById(R.id.ll_top_sidebar).performClick();
		// The menu slides open over time; idling 500 ms lets the scroll settle before scrollX is
		// checked.
		CameraScreen.idle(500);
		assertTrue(SlidingMenu.isShowLeft);
		assertEquals(View.VISIBLE, SlidingMenu.mMenuView.getVisibility());
		// The left menu sits at a negative scrollX and the right pane at a positive one; 0 means
		// both are closed.
		assertTrue(menu.getScrollX() < 0);
		screen.onBackPressed();
		CameraScreen.idle(500);
		assertFalse(SlidingMenu.isShowLeft);
		assertEquals(0, menu.getScrollX());

		// 素材按钮: 右侧素材和它的引导图; Back 先关引导图, 再关素材栏
		screen.findViewById(R.id.relative_waterLib_layout).performClick();
		CameraScreen.idle(500);
		assertTrue(SlidingMenu.isShowRight);
		assertTrue(menu.getScrollX() > 0);
		assertEquals(View.VISIBLE, guide.getVisibility());
		// The first Back only hides the guide, so the pane stays open and no idle is needed here.
		screen.onBackPressed();
		assertEquals(View.GONE, guide.getVisibility());
		assertTrue(SlidingMenu.isShowRight);
		screen.onBackPressed();
		CameraScreen.idle(500);
		assertEquals(0, menu.getScrollX());

		// 滑动: 第一页右滑出左侧菜单; 其余页只翻页; 最后一页左滑出右侧素材
		swipe(menu, pager, 1);
		assertTrue(SlidingMenu.isShowLeft);
		screen.onBackPressed();
		CameraScreen.idle(500);
		// On page 0 a left swipe turns the page and opens nothing.
		swipe(menu, pager, -1);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0, menu.getScrollX());
		swipe(menu, pager, 1);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, menu.getScrollX());
		// From page 0, count - 1 left swipes reach the last page; only the swipe after that opens
		// the right pane.
		int last = pager.getAdapter().getCount() - 1;
		for (int page = 0; page < last; page++) {
			swipe(menu, pager, -1);
		}
		assertEquals(last, pager.getCurrentItem());
		assertFalse(SlidingMenu.isShowRight);
		swipe(menu, pager, -1);
		assertTrue(SlidingMenu.isShowRight);
		// Back 只关了引导图: 下次打开素材栏它还在, 点一下才不再出现
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		screen.onBackPressed();
		CameraScreen.idle(500);
		assertFalse(SlidingMenu.isShowRight);
		// Back finishes the screen only once both panes are closed.
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();

		// 再次进入: 两张引导图都不再出现
		SlidingActivity again = Robolectric.buildActivity(SlidingActivity.class).setup().get();
		// A new activity instance still hides both guides, so their dismissal outlives the
		// instance.
		assertEquals(View.GONE, again.findViewById(R.id.userGuide_imageview).getVisibility());
		again.findViewById(R.id.relative_waterLib_layout).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.userGuide_imageview).getVisibility());
	}

	/** A finger dragged across the camera screen, right (dx 1) or left (dx -1). */
	private static void swipe(View menu, ViewPager pager, int dx) {
		long down = SystemClock.uptimeMillis();
		// Each swipe starts 10 px from the edge it moves away from and travels 10 × 30 = 300 px.
		int y = menu.getHeight() / 2, x = dx > 0 ? 10 : menu.getWidth() - 10;
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 0; step < 10; step++) {
			x += dx * 30;
			menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
		CameraScreen.idle(1000);
		// The frames Robolectric doesn't draw: they settle the page.
		pager.computeScroll();
		pager.computeScroll();
	}
}
