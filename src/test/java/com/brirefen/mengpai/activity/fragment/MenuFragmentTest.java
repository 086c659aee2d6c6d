package com.brirefen.mengpai.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.AboutUsActivity;
import com.brirefen.mengpai.activity.AppsActivity;
import com.brirefen.mengpai.activity.HomePageActivityTest;
import com.brirefen.mengpai.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MenuFragmentTest {

	@Test
	public void menuChecksVersionOpensAboutWithVersionAndApps() throws Exception {
		SlidingActivity camera = HomePageActivityTest.camera();
		// The first-use guide is tapped away before the menu is opened.
		camera.findViewById(R.id.userGuide_imageview).performClick();
		camera.findViewById(R.id.ll_top_sidebar).performClick();
		ListView menu = (ListView) camera.findViewById(R.id.menuListView);

		// 版本更新: 服务器的版本更新, 弹出更新对话框
		int dialogs = ShadowDialog.getShownDialogs().size();
		// The update check answers asynchronously. The loop below idles the main looper every 10
		// ms, up to 500 times (5 s), until a new dialog appears.
		shadowOf(menu).performItemClick(0);
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().size() == dialogs; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("1. 新增节日素材\n2. 修复已知问题",
				((TextView) update.findViewById(R.id.update_dialog_content)).getText().toString());
		update.findViewById(R.id.update_dialog_button2).performClick();

		// Items 1 and 2 start activities directly, which are read back with
		// getNextStartedActivity.
		shadowOf(menu).performItemClick(1);
		Intent about = shadowOf(camera).getNextStartedActivity();
		AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		assertEquals("版本 ：V 1.0", ((TextView) aboutUs.findViewById(R.id.about_us_version)).getText().toString());

		shadowOf(menu).performItemClick(2);
		assertEquals(AppsActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
	}
}
