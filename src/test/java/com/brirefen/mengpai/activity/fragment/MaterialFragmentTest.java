package com.brirefen.mengpai.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.view.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MaterialFragmentTest {

	/** The camera screen as a new user reaches it, its material pane opened (first-use guide tapped away). */
	public static ActivityController<SlidingActivity> cameraWithPane() throws Exception {
		ActivityController<SlidingActivity> camera = CameraScreen.open(false);
		camera.get().findViewById(R.id.relative_waterLib_layout).performClick();
		// Idling 300 ms lets the pane slide open, so the guide over it can be tapped away.
		CameraScreen.idle(300);
		camera.get().findViewById(R.id.userGuide_imageview).performClick();
		return camera;
	}

	/** The pane's series, and each expanded one's group names. */
	public static String pane(SlidingActivity camera) {
		ExpandableListView list = (ExpandableListView) camera.findViewById(R.id.expandableListView);
		StringBuilder shown = new StringBuilder();
		// The output is "series: child child;" for each series, and a collapsed series lists no
		// names, e.g. "爱情: 暧昧;个性:;节日:;".
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			shown.append(((SeriesGroup) list.getExpandableListAdapter().getGroup(g)).getSeriesName()).append(':');
			for (int c = 0; list.isGroupExpanded(g) && c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				shown.append(' ').append(((ClientQueryMaterialGrouplList) list.getExpandableListAdapter().getChild(g, c)).getGroup_name());
			}
			shown.append(';');
		}
		return shown.toString();
	}

	/** A tap on the pane's row of a packed position. */
	public static void tap(SlidingActivity camera, long packedPosition) {
		ExpandableListView list = (ExpandableListView) camera.findViewById(R.id.expandableListView);
		// getChildAt takes an index among on-screen rows, so the first visible position is
		// subtracted; the row must therefore be on screen.
		int at = list.getFlatListPosition(packedPosition);
		list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
		CameraScreen.idle(300);
	}

	@Test
	public void choosingAGroupShowsItsTemplatesAndClosesThePane() throws Exception {
		SlidingActivity camera = cameraWithPane().get();
		assertTrue(SlidingMenu.isShowRight);
		assertEquals("爱情: 暧昧;个性:;节日:;", pane(camera));

		// 点"个性", 再点它的"一笔荒芜" (7 个模板)
		tap(camera, ExpandableListView.getPackedPositionForGroup(1));
		// Group 1 was tapped just before to expand it, so child (1, 0) is on screen.
		tap(camera, ExpandableListView.getPackedPositionForChild(1, 0));
		TextView counter = (TextView) camera.findViewById(R.id.tv_current_choose_page);
		assertEquals("1/7", counter.getText().toString());
		assertFalse(SlidingMenu.isShowRight);

		// 翻到第3页再选一组: 栏也关上
		Start.swipeLeft(camera.findViewById(R.id.customViewPager));
		// Two left swipes from page 1 give "3/7".
		Start.swipeLeft(camera.findViewById(R.id.customViewPager));
		assertEquals("3/7", counter.getText().toString());
		camera.findViewById(R.id.relative_waterLib_layout).performClick();
		CameraScreen.idle(300);
		assertTrue(SlidingMenu.isShowRight);
		tap(camera, ExpandableListView.getPackedPositionForChild(0, 0));
		// Choosing a group restarts the counter at 1 of that group's own count and closes the
		// pane.
		assertEquals("1/6", counter.getText().toString());
		assertFalse(SlidingMenu.isShowRight);
	}

	@Test
	public void aSeriesWhoseGroupIsNotHereIsLeftOut() throws Exception {
		// 系列0 (排在最前) 的组 99 不在本地
		SlidingActivity camera = CameraScreen.open(false, () -> MeterialDeatailDataOperation.insertSeries(
				RuntimeEnvironment.getApplication(), new SeriesGroup("0", "空", "99"))).get();
		// Series "0" sorts first but points at group "99", which is not stored locally, so the
		// pane shows only the usual three series.
		camera.findViewById(R.id.relative_waterLib_layout).performClick();
		CameraScreen.idle(300);
		assertEquals("爱情: 暧昧;个性:;节日:;", pane(camera));
	}
}
