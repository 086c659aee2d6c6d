package com.brirefen.mengpai.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.Start;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.activity.fragment.MaterialFragmentTest;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.app.AppTest;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.Font;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.zoom.DragView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;

/**
 * NATIVE graphics makes bitmaps decode to real pixels and Paint measure real glyphs, which the
 * centre() and width() comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = AppTest.Place.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TempletUtilTest {

	@Test
	public void chosenGroupBecomesPagesWithTextsThatFollowTheFixAndADragView() throws Exception {
		final App app = (App) RuntimeEnvironment.getApplication();
		// pageItems is static and outlives a test, so it is emptied here for the exact lists
		// asserted below.
		TempletUtil.pageItems.clear();
		ActivityController<SlidingActivity> controller = CameraScreen.open(false, new Runnable() {
			public void run() {
				downloadGroup41(app);
			}
		});
		SlidingActivity camera = controller.get();
		// Closes the first-start guide image that covers the camera screen.
		camera.findViewById(R.id.userGuide_imageview).performClick();
		TextView counter = (TextView) camera.findViewById(R.id.tv_current_choose_page);
		ViewPager pager = (ViewPager) camera.findViewById(R.id.customViewPager);
		assertEquals("1/6", counter.getText().toString());
		// Before a group is chosen, all six pages use template 1-0.
		assertEquals(Collections.nCopies(6, "1-0"), TempletUtil.pageItems);

		chooseGroup41(camera);
		assertEquals("1/2", counter.getText().toString());
		assertEquals(java.util.Arrays.asList("2-0", "5-0"), TempletUtil.pageItems);
		// Before any fix arrives, the city field shows the failure text.
		assertEquals("定位失败", text(camera, R.id.templet2_tv_city));
		assertEquals(CommonUtil.getcurrentTimeDate(0), text(camera, R.id.templet2_tv_date));
		assertEquals("自定义文字", text(camera, R.id.templet2_tv_mood));
		waitForImage(camera, R.id.templet2_imageview);

		// 定位成功 → 天气 → 消息18: 模板按城市和天气重建
		AppTest.locate(app, "北京市");
		// Polls for up to 500 rounds of 10 ms (about 5 s), running main-looper tasks each round,
		// while the fix and the weather arrive.
		for (int i = 0; i < 500 && !"北京市".equals(text(camera, R.id.templet2_tv_city)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("北京市", text(camera, R.id.templet2_tv_city));
		// Page 2's template can be checked before swiping because ViewPager keeps the neighbouring
		// page built.
		assertEquals("18℃~28℃ 晴", text(camera, R.id.templet5_weather));

		Start.swipeLeft(pager);
		assertEquals("2/2", counter.getText().toString());
		waitForImage(camera, R.id.templet5_imageview);
		DragView drag = (DragView) camera.findViewById(R.id.dragView_templet5);
		View page = (View) drag.getParent();
		float left = drag.getLeft(), top = drag.getTop();
		// The drag starts on the image inside the DragView; the long press is what lets it move.
		longPressAndDrag(camera, camera.findViewById(R.id.templet5_imageview), -60, -80);
		// Position is read as layout plus translation, so either way of moving passes; 1 px allows
		// for rounding.
		assertEquals(left - 60, drag.getLeft() + drag.getTranslationX(), 1);
		assertEquals(top - 80, drag.getTop() + drag.getTranslationY(), 1);
		// 拖不出页面
		longPressAndDrag(camera, camera.findViewById(R.id.templet5_imageview), 2000, 0);
		// A 2000 px drag right stops with the view's right edge on the page's right edge.
		assertEquals(page.getWidth() - drag.getWidth(), drag.getLeft() + drag.getTranslationX(), 1);
		controller.pause().stop().destroy();
	}

	@Test
	public void mouldNumberPicksTheTemplateAndTheUrlItsImage() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		copy("stubs/server/data/files/m411.png", new File(activity.getFilesDir(), "m411.mp"));
		// pageItems is not cleared in this test, so only the entries added from here on are
		// compared.
		int built = TempletUtil.pageItems.size();
		// The number before the dash picks the template class.
		assertTrue(TempletUtil.getModelView(activity, detail("3-4", "m411.mp", "", "")) instanceof Templet3);
		View located = TempletUtil.getModelView(activity, detail("19-2", "m411.mp", "", ""));
		assertTrue(located instanceof Templet19);
		// 图片还没载入时选了地点
		assertTrue(TempletUtil.getCurrentView("19-2", located, true, "北京饭店"));
		assertEquals("北京饭店", ((Templet19) located).city.getText().toString());
		// A null image url still builds the template.
		assertTrue(TempletUtil.getModelView(activity, detail("20-0", null, "", "")) instanceof Templet20);
		// Mould 21 has no template: null is returned and nothing is added to pageItems.
		assertNull(TempletUtil.getModelView(activity, detail("21-0", "m411.mp", "", "")));
		assertEquals(java.util.Arrays.asList("3-4", "19-2", "20-0"),
				TempletUtil.pageItems.subList(built, TempletUtil.pageItems.size()));
		// 日期不被文字盖掉
		View dated = TempletUtil.getModelView(activity, detail("15-0", "m411.mp", "", ""));
		assertEquals(CommonUtil.getcurrentTimeDate(0), ((TextView) dated.findViewById(R.id.templet15_curdate)).getText().toString());

		// "/"开头: 随应用的图片; 否则是下载到 filesDir 的文件
		View bundled = TempletUtil.getModelView(activity, detail("1-0", "/detial_m186", "", ""));
		View downloaded = TempletUtil.getModelView(activity, detail("1-0", "m411.mp", "", ""));
		// Only the downloaded image is waited for, since the file loads later; the bundled image
		// is read straight away.
		activity.setContentView(downloaded);
		waitForImage(activity, R.id.templet1_imageView);
		// Only the centre pixel is compared, so scaling of the drawable does not matter.
		assertEquals(centre(BitmapFactory.decodeResource(activity.getResources(), R.drawable.detial_m186)),
				centre(((BitmapDrawable) ((ImageView) bundled.findViewById(R.id.templet1_imageView)).getDrawable()).getBitmap()));
		assertEquals(centre(BitmapFactory.decodeFile("stubs/server/data/files/m411.png")),
				centre(((BitmapDrawable) ((ImageView) downloaded.findViewById(R.id.templet1_imageView)).getDrawable()).getBitmap()));
	}

	@Test
	public void textFontIsBundledDownloadedOrUnknown() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		File file = new File(activity.getFilesDir(), "DejaVuSansMono-Bold.ttf");
		copy("stubs/server/data/files/DejaVuSansMono-Bold.ttf", file);
		// 如首页所载: 随应用的4种字体, 加一种下载的
		HomePageActivity.listFonts.clear();
		for (int i = 0; i < HomePageActivity.fontFileUrls.length; i++) {
			HomePageActivity.listFonts.add(new Font(i + 1 + "", "font_image_" + (i + 1) + ".png", HomePageActivity.fontFileUrls[i]));
		}
		HomePageActivity.listFonts.add(new Font("5", "f3.png", file.getAbsolutePath()));

		TextView text = new TextView(activity);
		assertTrue(TempletUtil.initTextView(activity, text, detail("2-0", "m411.mp", "#ff7e00", "2")));
		assertEquals("我爱你", text.getText().toString());
		assertEquals(0xffff7e00, text.getCurrentTextColor());
		// Typefaces are compared by measured text width, because two Typeface objects made from
		// one font are not equal.
		assertEquals(width(Typeface.createFromAsset(activity.getAssets(), "fonts/font2.ttf")), width(text.getTypeface()), 0.01);

		assertTrue(TempletUtil.initTextView(activity, text, detail("2-0", "m411.mp", "#ff7e00", "5")));
		assertEquals(width(Typeface.createFromFile(file)), width(text.getTypeface()), 0.01);

		TextView unknown = new TextView(activity);
		Typeface before = unknown.getTypeface();
		// An unknown font id gives false, yet the text is still set and the typeface is left as
		// the same instance.
		assertFalse(TempletUtil.initTextView(activity, unknown, detail("2-0", "m411.mp", "#ff7e00", "9")));
		assertEquals("我爱你", unknown.getText().toString());
		assertTrue(before == unknown.getTypeface());
	}

	static ClientQueryMaterialDetailList detail(String mould, String url, String color, String font) {
		// Only the mould, url, colour and font vary; the text is always 我爱你.
		return new ClientQueryMaterialDetailList("41", "411", "1", "0", "0", mould, url, color, font, "我爱你");
	}

	/**
	 * Integer halves: a 60x80 bitmap gives the pixel at (30, 40).
	 */
	public static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	public static float width(Typeface typeface) {
		Paint paint = new Paint();
		paint.setTextSize(40);
		paint.setTypeface(typeface);
		// Narrow and wide letters make a monospaced font measure differently from a proportional
		// one at 40 px.
		return paint.measureText("iiiiWWWW");
	}

	/** 商店下载了"限免日签"(组41: 模板2-0和5-0, 图片存为 filesDir/m41x.mp), 归入系列1. */
	public static void downloadGroup41(Context context) {
		// Each row gives the detail id, its mould and the third constructor field, e.g. 411, 2-0,
		// 0 gives m411.mp and d411.png.
		for (String[] d : new String[][] { { "411", "2-0", "0" }, { "412", "5-0", "1" } }) {
			MeterialDeatailDataOperation.insertMaterialDetailList(context, new ClientQueryMaterialDetailList(
					"41", d[0], d[2], "0", "0", d[1], null, "", "", null), "m" + d[0] + ".mp");
			copy("stubs/server/data/files/m" + d[0] + ".png", new File(context.getFilesDir(), "m" + d[0] + ".mp"));
			ClientQueryMaterialGrouplList group = new ClientQueryMaterialGrouplList();
			group.setMaterial_group_id("41");
			group.setMaterial_detail_ids(d[0]);
			group.setGroup_name("限免日签");
			// The group is inserted once for each detail, under the same group id 41.
			MeterialDeatailDataOperation.insertMaterialGroupList(context, group, "d" + d[0] + ".png");
		}
		MeterialDeatailDataOperation.insertSeries(context, new SeriesGroup("1", "爱情", "41"));
	}

	public static void copy(String from, File to) {
		try {
			// REPLACE_EXISTING lets a rerun copy into a filesDir that already has the file.
			Files.copy(Paths.get(from), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (java.io.IOException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** 打开右侧素材栏(首次: 关掉引导图), 点选"爱情"下的第二组 (下载的组41). */
	public static void chooseGroup41(SlidingActivity camera) {
		camera.findViewById(R.id.relative_waterLib_layout).performClick();
		CameraScreen.idle(300);
		camera.findViewById(R.id.userGuide_imageview).performClick();
		// Child 1 of group 0 is the second group under the first series.
		MaterialFragmentTest.tap(camera, ExpandableListView.getPackedPositionForChild(0, 1));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void waitForImage(Activity activity, int id) throws InterruptedException {
		ImageView image = (ImageView) activity.findViewById(id);
		// Polls for up to about 5 s while the image loads; the assert below fails the test if it
		// never arrives.
		for (int i = 0; i < 500 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}

	/** 手指按住不放(长按), 再拖动 dx, dy 后抬起. */
	static void longPressAndDrag(Activity activity, View target, int dx, int dy) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// The centre of the target in window coordinates, since the events are dispatched to the
		// whole activity.
		float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idling 100 ms past the long-press timeout lets the long press fire before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// Five moves of a fifth each; for dx -60 that is -12, -24, -36, -48 and -60, so UP lands
		// on the last move.
		for (int step = 1; step <= 5; step++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x + dx * step / 5f, y + dy * step / 5f, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				x + dx, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
