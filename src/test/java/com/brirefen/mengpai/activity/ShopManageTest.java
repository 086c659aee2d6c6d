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

import android.app.Application;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;

import standin.ShadowLocalActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.Tabs.class, ShadowLocalActivityManager.Spec.class })
public class ShopManageTest {

	@Test
	public void deletingAnImageThenTheLastRemovesThemAndTheirPreviews() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShopActivity shop = ShopDownloadTest.openShop();
		ShopDownloadTest.tapButton(shop, "心语");
		until(() -> "已下载".equals(ShopDownloadTest.button(shop, "心语")));
		String[] previews = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(app, "40").getMaterial_draft_urls().split(",");
		String[] ids = detailIds("40").split(",");

		shop.findViewById(R.id.shopManage).performClick();
		until(() -> row(shop, "心语") != null);
		assertNotNull(row(shop, "暧昧"));
		assertEquals(2, images(shop, "心语").getChildCount());

		images(shop, "心语").getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> images(shop, "心语").getChildCount() == 1);
		assertEquals(ids[1], detailIds("40"));
		assertFalse(app.getFileStreamPath(previews[0]).exists());
		assertTrue(app.getFileStreamPath(previews[1]).exists());
		assertFalse(MeterialDeatailDataOperation.queryMaterialDetailByDetialId(app, ids[0]));

		images(shop, "心语").getChildAt(0).findViewById(R.id.shop_download_item_downloadImage).performClick();
		until(() -> row(shop, "心语") == null);
		assertNull(detailIds("40"));
		assertFalse(app.getFileStreamPath(previews[1]).exists());
		for (SeriesGroup s : MeterialDeatailDataOperation.queryAllSeries(app)) {
			assertFalse(s.getGroupId().equals("40"));
		}
	}
}
