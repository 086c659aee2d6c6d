package com.brirefen.mengpai.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.activity.ShopDownloadTest;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.templet.TempletUtil;
import com.brirefen.mengpai.view.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MaterialFragmentTest {

	/** Home's camera button → the camera screen, its material pane opened (first-use guide tapped away). */
	public static ActivityController<SlidingActivity> cameraWithPane(HomePageActivity home) throws Exception {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		home.findViewById(R.id.iv_click_camera).performClick();
		ActivityController<SlidingActivity> camera = Robolectric.buildActivity(SlidingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// 相机打开后才有模板页
		ShopDownloadTest.until(() -> ((ViewPager) camera.get().findViewById(R.id.customViewPager)).getAdapter() != null);
		camera.get().findViewById(R.id.relative_waterLib_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		camera.get().findViewById(R.id.userGuide_imageview).performClick();
		return camera;
	}

	/** The pane's series, and each expanded one's group names. */
	public static String pane(SlidingActivity camera) {
		ExpandableListView list = (ExpandableListView) camera.findViewById(R.id.expandableListView);
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			shown.append(((SeriesGroup) list.getExpandableListAdapter().getGroup(g)).getSeriesName()).append(':');
			for (int c = 0; list.isGroupExpanded(g) && c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				shown.append(' ').append(((ClientQueryMaterialGrouplList) list.getExpandableListAdapter().getChild(g, c)).getGroup_name());
			}
			shown.append(';');
		}
		return shown.toString();
	}

	@Test
	public void choosingAGroupShowsItsTemplatesAndClosesThePane() throws Exception {
		SlidingActivity camera = cameraWithPane(ShopDownloadTest.home()).get();
		assertTrue(SlidingMenu.isShowRight);
		assertEquals("爱情: 暧昧;个性:;节日:;", pane(camera));

		ExpandableListView list = (ExpandableListView) camera.findViewById(R.id.expandableListView);
		list.expandGroup(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 个性 → 一笔荒芜 (7 templates)
		int at = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		View child = list.getChildAt(at - list.getFirstVisiblePosition());
		list.performItemClick(child, at, list.getItemIdAtPosition(at));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(7, TempletUtil.pageItems.size());
		assertEquals("1/7", ((TextView) camera.findViewById(R.id.tv_current_choose_page)).getText().toString());
		assertFalse(SlidingMenu.isShowRight);
	}
}
