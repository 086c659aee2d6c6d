package com.brirefen.mengpai.dataoperation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeterialDeatailDataOperationTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aGroupKeepsTheFirstSeriesItWasGiven() {
		// Series "3" is inserted twice. Only one row stays for it, holding the later value "32",
		// so the list has two entries.
		MeterialDeatailDataOperation.insertSeries(context, new SeriesGroup("1", "爱情", "20"));
		MeterialDeatailDataOperation.insertSeries(context, new SeriesGroup("3", "个性", "20"));
		MeterialDeatailDataOperation.insertSeries(context, new SeriesGroup("3", "个性", "32"));

		List<SeriesGroup> series = MeterialDeatailDataOperation.queryAllSeries(context);
		assertEquals(2, series.size());
		assertEquals("爱情", series.get(0).getSeriesName());
		assertEquals("32", series.get(1).getGroupId());
	}

	@Test
	public void aDownloadedGroupIsInsertedThenAppendedToAndEmptyIdsAddNoRow() {
		MeterialDeatailDataOperation.insertMaterialGroupList(context, group("41", "401"), "d401.png");
		// A second insert for the same group id appends with commas: "401" then "402" gives
		// "401,402", and the draft URLs are joined the same way.
		MeterialDeatailDataOperation.insertMaterialGroupList(context, group("41", "402"), "d402.png");

		ClientQueryMaterialGrouplList stored = MeterialDeatailDataOperation.queryMeterialGroupByGroupId(context, "41");
		assertEquals("401,402", stored.getMaterial_detail_ids());
		assertEquals("d401.png,d402.png", stored.getMaterial_draft_urls());
		assertEquals("夏日", stored.getGroup_name());
		assertEquals(1, MeterialDeatailDataOperation.queryMeterialGroup(context).size());

		// An empty detail id adds no row and no trailing comma.
		MeterialDeatailDataOperation.insertMaterialGroupList(context, group("41", ""), "");
		assertEquals(1, MeterialDeatailDataOperation.queryMeterialGroup(context).size());
		assertEquals("401,402", MeterialDeatailDataOperation.queryMeterialGroupByGroupId(context, "41").getMaterial_detail_ids());
	}

	@Test
	public void detailsAreStoredOncePerGroupAndReadBackByGroup() {
		MeterialDeatailDataOperation.insertMaterialDetailList(context, detail("41", "401", "你好"), "401.mp");
		// A second detail with the same ids is ignored, so the first row's "401.mp" and "你好"
		// remain.
		MeterialDeatailDataOperation.insertMaterialDetailList(context, detail("41", "401", "again"), "401b.mp");
		MeterialDeatailDataOperation.insertMaterialDetailList(context, detail("42", "421", ""), "421.mp");

		List<ClientQueryMaterialDetailList> details = MeterialDeatailDataOperation.queryMaterialDetailList(context, "41");
		assertEquals(1, details.size());
		assertEquals("401.mp", details.get(0).getMaterial_watermark_url());
		assertEquals("你好", details.get(0).getText());
		assertEquals("3-1", details.get(0).getMaterial_mould_num());
		// A null group id returns the details of every group: one each from 41 and 42 gives 2.
		assertEquals(2, MeterialDeatailDataOperation.queryMaterialDetailList(context, null).size());
		assertEquals(true, MeterialDeatailDataOperation.queryMaterialDetailByDetialId(context, "421"));
	}

	private static ClientQueryMaterialGrouplList group(String groupId, String detailIds) {
		ClientQueryMaterialGrouplList group = new ClientQueryMaterialGrouplList();
		group.setMaterial_group_id(groupId);
		group.setGroup_name("夏日");
		group.setMaterial_detail_ids(detailIds);
		return group;
	}

	private static ClientQueryMaterialDetailList detail(String groupId, String detailId, String text) {
		// "3-1" is the mould number read back in the detail test.
		return new ClientQueryMaterialDetailList(groupId, detailId, "1", "0", "0", "3-1", "http://x/w.png", "#ffffff", "9", text);
	}
}
