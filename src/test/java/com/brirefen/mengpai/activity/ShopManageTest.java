package com.brirefen.mengpai.activity;

import static com.brirefen.mengpai.activity.ShopDownloadTest.detailIds;
import static com.brirefen.mengpai.activity.ShopDownloadTest.images;
import static com.brirefen.mengpai.activity.ShopDownloadTest.row;
import static com.brirefen.mengpai.activity.ShopDownloadTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.fragment.MaterialFragmentTest;
import com.brirefen.mengpai.adapter.ShopManagerAdapter;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;

import standin.ShadowLocalActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.Tabs.class, ShadowLocalActivityManager.Spec.class })
public class ShopManageTest {

	// Reads the page counter as shown, e.g. "1/2" for the first of two templates.
	static String page(SlidingActivity camera) {
		return ((TextView) camera.findViewById(R.id.tv_current_choose_page)).getText().toString();
	}

	// Downloads group "心语" (group id "40"), selects it in the pane, then deletes both of its
	// images from the manage page one at a time. The group must then be gone from storage, from
	// its series and from the pane.
	@Test
	public void deletingAnImageThenTheLastRemovesThemAndTheirPreviews() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<SlidingActivity> camera = MaterialFragmentTest.cameraWithPane();
		ShopActivity shop = ShopDownloadTest.shopFromPane(camera);
		ShopDownloadTest.tapButton(shop, "心语");
		until(() -> "已下载".equals(ShopDownloadTest.button(shop, "心语")));
		shop.onBackPressed();
		CameraScreen.away(camera, null, 0, null);
		// 在素材栏选它, 再从素材栏进商城的管理页
		camera.get().findViewById(R.id.relative_waterLib_layout).performClick();
		// Child 1 of series 0 is the group just downloaded, and its two templates give the "1/2"
		// counter.
		MaterialFragmentTest.tap(camera.get(), ExpandableListView.getPackedPositionForChild(0, 1));
		assertEquals("1/2", page(camera.get()));
		camera.get().findViewById(R.id.relative_waterLib_layout).performClick();
		ShopActivity manage = ShopDownloadTest.shopFromPane(camera);
		// Preview names and detail ids are read before any deletion, because deleting removes the
		// records that hold them.
		String[] previews = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(app, "40").getMaterial_draft_urls().split(",");
		String[] ids = detailIds("40").split(",");
		manage.findViewById(R.id.shopManage).performClick();
		until(() -> row(manage, "心语") != null);
		// A second group stays listed, so the final deletion can be seen to remove only its own
		// row.
		assertNotNull(row(manage, "暧昧"));
		assertEquals(2, images(manage, "心语").getChildCount());

		// Deleting the first image keeps the second. Only ids[1] stays in the id list, only the
		// first preview file goes, and the first detail record is removed.
		images(manage, "心语").getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> images(manage, "心语").getChildCount() == 1);
		assertEquals(ids[1], detailIds("40"));
		assertFalse(app.getFileStreamPath(previews[0]).exists());
		assertTrue(app.getFileStreamPath(previews[1]).exists());
		assertFalse(MeterialDeatailDataOperation.queryMaterialDetailByDetialId(app, ids[0]));

		// Deleting the last image removes the whole row, leaves the group with no id list and
		// drops it from every series.
		images(manage, "心语").getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> row(manage, "心语") == null);
		assertNull(detailIds("40"));
		assertFalse(app.getFileStreamPath(previews[1]).exists());
		for (SeriesGroup s : MeterialDeatailDataOperation.queryAllSeries(app)) {
			assertFalse(s.getGroupId().equals("40"));
		}

		// 回到相机: 选中的组没了, 第一组接替
		manage.onBackPressed();
		CameraScreen.away(camera, null, 0, null);
		// With the selected group gone, the first remaining group takes over and the counter
		// restarts at 1 of its 6 templates.
		assertEquals("爱情: 暧昧;个性:;节日:;", MaterialFragmentTest.pane(camera.get()));
		assertEquals("1/6", page(camera.get()));
	}

	// "2" and "1" are substrings of "12" and "21", and "2.png" and "1.png" end "p12.png" and
	// "p21.png". Removal must match whole comma-separated entries.
	@Test
	public void deletingImagesWhoseIdsAndNamesOverlapOthersKeepsTheOthers() throws Exception {
		Activity manage = Robolectric.setupActivity(Activity.class);
		ClientQueryMaterialGrouplList group = new ClientQueryMaterialGrouplList();
		group.setMaterial_group_id("50");
		group.setMaterial_detail_ids("12,2,21,1");
		MeterialDeatailDataOperation.insertMaterialGroupList(manage, group, "p12.png,2.png,p21.png,1.png");
		ShopManagerAdapter adapter = new ShopManagerAdapter(manage, MeterialDeatailDataOperation.queryMeterialGroup(manage), new Handler(Looper.getMainLooper()));

		((ViewGroup) adapter.getView(0, null, null).findViewById(R.id.shop_download_item_scrollView)).getChildAt(1)
				.findViewById(R.id.shop_download_item_downloadImage).performClick();
		// The view is rebuilt before the second click; in "12,21,1" child 2 is id "1".
		assertEquals("12,21,1", detailIds("50"));
		((ViewGroup) adapter.getView(0, null, null).findViewById(R.id.shop_download_item_scrollView)).getChildAt(2)
				.findViewById(R.id.shop_download_item_downloadImage).performClick();
		assertEquals("12,21", detailIds("50"));
		assertEquals("p12.png,p21.png", MeterialDeatailDataOperation.queryMeterialGroupByGroupId(manage, "50").getMaterial_draft_urls());
	}

	@Test
	public void rowsShowingPrivatePreviewsLeaveNoFileOpen() throws Exception {
		Activity manage = Robolectric.setupActivity(Activity.class);
		try (OutputStream out = manage.openFileOutput("d1.png", Context.MODE_PRIVATE)) {
			out.write(1);
		}
		ClientQueryMaterialGrouplList group = new ClientQueryMaterialGrouplList();
		group.setMaterial_group_id("50");
		group.setMaterial_detail_ids("1");
		MeterialDeatailDataOperation.insertMaterialGroupList(manage, group, "d1.png");
		ShopManagerAdapter adapter = new ShopManagerAdapter(manage, MeterialDeatailDataOperation.queryMeterialGroup(manage), new Handler(Looper.getMainLooper()));
		// Counts the process's open file descriptors through /proc. A row that left one stream
		// open would add about 100 over the loop, while the bound of 20 leaves room for unrelated
		// ones.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) {
			adapter.getView(0, null, null);
		}
		assertTrue(new File("/proc/self/fd").list().length - open < 20);
	}
}
