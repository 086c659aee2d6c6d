package com.brirefen.mengpai.view;

import static com.brirefen.mengpai.templet.TempletUtilTest.centre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirefen.mengpai.CameraScreen;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ScreenShotActivity;
import com.brirefen.mengpai.activity.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.ShadowCameraDevice;

/**
 * NATIVE graphics gives real pixels; ShadowCameraDevice supplies frames filled with FRAME_COLOR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ShadowCameraDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopFilterTest {

	@Test
	public void chosenOverlayLiesOverThePreviewAndIsBakedIntoAShot() throws Exception {
		ActivityController<SlidingActivity> controller = CameraScreen.open(false);
		SlidingActivity camera = controller.get();
		camera.findViewById(R.id.iv_filter).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		// The page chooser is hidden while the filter popup shows, and it comes back on dismiss.
		assertEquals(View.GONE, camera.findViewById(R.id.ll_bottom_view_choosepage).getVisibility());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_pop_filter);
		CameraScreen.idle(10);
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("薄群青", ((TextView) grid.getChildAt(3).findViewById(R.id.iv_pop_name)).getText().toString());
		// Item 3 is the overlay drawn from filter_font_image_3.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		CameraScreen.idle(10);
		int overlay = centre(BitmapFactory.decodeResource(camera.getResources(), R.drawable.filter_font_image_3));
		assertEquals(overlay, centre(shown(camera, R.id.filterView)));
		pop.dismiss();
		assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_bottom_view_choosepage).getVisibility());

		// 拍一张: 裁剪界面把滤镜叠进照片
		camera.findViewById(R.id.iv_take_pic).performClick();
		ShadowActivity.IntentForResult request = null;
		// Polls for up to about 2 s until the shot starts the crop screen for a result.
		for (int i = 0; i < 200 && request == null; i++) {
			CameraScreen.idle(10);
			request = shadowOf(camera).getNextStartedActivityForResult();
			Thread.sleep(10);
		}
		ScreenShotActivity crop = Robolectric.buildActivity(ScreenShotActivity.class, request.intent).setup().get();
		CameraScreen.idle(100);
		int a = Color.alpha(overlay), frame = ShadowCameraDevice.FRAME_COLOR;
		// The overlay blended over the frame by its alpha, per channel. For example, red 255 at
		// alpha 128 over red 0 gives 128.
		int baked = Color.rgb((Color.red(overlay) * a + Color.red(frame) * (255 - a)) / 255,
				(Color.green(overlay) * a + Color.green(frame) * (255 - a)) / 255,
				(Color.blue(overlay) * a + Color.blue(frame) * (255 - a)) / 255);
		assertClose(baked, centre(shown(crop, R.id.zoomiv_show_effect)));
		crop.findViewById(R.id.iv_sure_choose).performClick();
		// Hands the crop screen's result back to the camera screen as the answer to its request.
		CameraScreen.away(controller, request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// 照片上已有滤镜, 预览上的换回无滤镜
		assertClose(baked, centre(shown(camera, R.id.imageview_show_photo)));
		assertEquals(centre(BitmapFactory.decodeResource(camera.getResources(), R.drawable.edit_none_frame)),
				centre(shown(camera, R.id.filterView)));
		controller.pause().stop().destroy();
	}

	@Test
	public void colourPickerAtAnOffsetReadsThePointTouched() {
		PickerColorView picker = new PickerColorView(Robolectric.setupActivity(android.app.Activity.class), null);
		// The view sits at 300,100 in its parent, but the touch below is given in the view's own
		// coordinates.
		picker.layout(300, 100, 1100, 300);
		final int[] picked = { 0 };
		picker.setOnColorChangeListener(color -> picked[0] = color);
		// 横条左端 (红) 往里 10 px
		picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
		assertEquals(255, Color.red(picked[0]));
		assertTrue(Color.green(picked[0]) < 40 && Color.blue(picked[0]) == 0);
		// The marker is centred on the touch point: 10 minus half the marker's width.
		assertEquals(10 - picker.point.getWidth() / 2, picker.circle_x);
	}

	static Bitmap shown(android.app.Activity screen, int id) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	/** JPEG keeps a plain colour within a few steps. */
	static void assertClose(int expected, int actual) {
		// The summed channel difference must be under 20; the failure message is the actual colour
		// in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual))
				+ Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
	}
}
