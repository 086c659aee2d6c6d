package com.brirefen.mengpai.activity;

import static com.brirefen.mengpai.templet.TempletUtilTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.templet.TempletUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontPopWindowTest {

	@Test
	public void tappedTextIsEditedWithFontColourSizeAndAlpha() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		final File font = new File(app.getFilesDir(), "DejaVuSansMono-Bold.ttf");
		ActivityController<SlidingActivity> controller = CameraScreen.open(false, new Runnable() {
			public void run() {
				TempletUtilTest.downloadGroup41(app);
				// 字库里下载过一种字体
				File icon = new File(app.getFilesDir(), "f3.png");
				TempletUtilTest.copy("stubs/server/data/files/DejaVuSansMono-Bold.ttf", font);
				TempletUtilTest.copy("stubs/server/data/files/f3.png", icon);
				// A FontLib row pointing at the copied font and icon, so the popup lists one
				// downloaded font.
				MeterialDeatailDataOperation.insert(app, "FontLib", new String[] { "font_id", "font_name_icon", "font_localpath" },
						new String[] { "5", icon.getAbsolutePath(), font.getAbsolutePath() });
			}
		});
		SlidingActivity camera = controller.get();
		TempletUtilTest.chooseGroup41(camera);
		TextView mood = (TextView) camera.findViewById(R.id.templet2_tv_mood);
		mood.performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View root = pop.getContentView();
		assertTrue(pop.isShowing());
		// The popup is attached to the camera screen's window: its token is the decor view's.
		assertTrue(camera.getWindow().getDecorView().getWindowToken()
				== ((WindowManager.LayoutParams) root.getRootView().getLayoutParams()).token);
		EditText edit = (EditText) root.findViewById(R.id.fonts_edittext);
		assertEquals("自定义文字", edit.getText().toString());
		assertEquals(mood.getCurrentTextColor(), edit.getCurrentTextColor());
		// Text sizes may differ by up to 1 px.
		assertEquals(mood.getTextSize(), edit.getTextSize(), 1);
		edit.setText("春天");

		// 字体: 随应用的4种 + 下载的1种 + "更多"
		ViewGroup fonts = (ViewGroup) root.findViewById(R.id.font_view_a_LinearLayout);
		assertEquals(6, fonts.getChildCount());
		fonts.getChildAt(1).performClick();
		// Child 1 is the bundled font2.ttf, recognised by measured width.
		assertEquals(width(Typeface.createFromAsset(app.getAssets(), "fonts/font2.ttf")), width(edit.getTypeface()), 0.01);
		// Child 4 is the downloaded font, kept for the commit below.
		fonts.getChildAt(4).performClick();

		// 颜色: 数据库的14种, 服务器的3种随后接上(两两一列)
		root.findViewById(R.id.fonts_c).performClick();
		ViewGroup colours = (ViewGroup) root.findViewById(R.id.font_view_c_LinearLayout);
		// The server's colours arrive later; polls at most 500 times 10 ms.
		for (int i = 0; i < 500 && colours.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// 14 + 3 = 17 colours, two per column, give 9 columns.
		assertEquals(9, colours.getChildCount());
		colours.getChildAt(4).findViewById(R.id.font_view_item_english).performClick();
		assertEquals(0xffb74500, edit.getCurrentTextColor());
		colours.getChildAt(7).findViewById(R.id.font_view_item_china).performClick();
		assertEquals(0xffff7e00, edit.getCurrentTextColor());

		root.findViewById(R.id.fonts_t).performClick();
		((SeekBar) root.findViewById(R.id.fonts_size)).setProgress(10);
		((SeekBar) root.findViewById(R.id.fonts_alpha)).setProgress(128);
		// Alpha 128 (0x80) becomes the colour's top byte: 0xff7e00 turns into 0x80ff7e00.
		assertEquals(0x80ff7e00, edit.getCurrentTextColor());

		root.findViewById(R.id.fonts_comit).performClick();
		assertFalse(pop.isShowing());
		assertEquals("春天", mood.getText().toString());
		assertEquals(0x80ff7e00, mood.getCurrentTextColor());
		assertEquals(0xff581425, mood.getShadowColor());
		// Size progress 10 ends as 30 sp, compared in pixels through scaledDensity.
		assertEquals(30 * app.getResources().getDisplayMetrics().scaledDensity, mood.getTextSize(), 0.01);
		assertEquals(width(Typeface.createFromFile(font)), width(mood.getTypeface()), 0.01);
		controller.pause().stop().destroy();
	}
}
