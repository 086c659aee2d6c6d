package com.brirefen.mengpai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.TestServer;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.server.StatisticService;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void firstStartShowsGuideThenSeedsDataAndOpensHome() {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
		Intent guide = shadowOf(home).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertTrue(home.isFinishing());

		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		assertEquals(4, ((LinearLayout) guideActivity.findViewById(R.id.guide_point)).getChildCount());
		for (int page = 0; page < 4; page++) {
			assertTrue(shadowOf(guideActivity).getNextStartedActivity() == null);
			Start.swipeLeft(guideActivity.findViewById(R.id.guide_viewPager));
		}
		Intent next = shadowOf(guideActivity).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guideActivity.isFinishing());
		assertFalse(new StatisticInfoFile(app).getIsInstall());
		assertEquals(3, MeterialDeatailDataOperation.queryAllSeries(app).size());
		assertEquals(3, MeterialDeatailDataOperation.queryMeterialGroup(app).size());
		assertEquals(StatisticService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// 再次启动: 直接停在首页
		shadowOf(app).clearNextStartedActivities();
		HomePageActivity later = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		assertFalse(later.isFinishing());
		assertTrue(shadowOf(later).getNextStartedActivity() == null);
	}
}
