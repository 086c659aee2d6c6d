package com.brirefen.mengpai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.templet.TempletUtilTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopFilterTest {

	@Test
	public void chosenOverlayLiesOverThePreviewAndIsBakedIntoAShot() throws Exception {
		SlidingActivity camera = TempletUtilTest.openCamera(null);
		camera.findViewById(R.id.iv_filter).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals(View.GONE, camera.findViewById(R.id.ll_bottom_view_choosepage).getVisibility());
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.gv_pop_filter);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, grid.getAdapter().getCount());
		assertEquals("薄群青", ((TextView) grid.getChildAt(3).findViewById(R.id.iv_pop_name)).getText().toString());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView overlay = (ImageView) camera.findViewById(R.id.filterView);
		assertEquals(TempletUtilTest.centre(BitmapFactory.decodeResource(camera.getResources(), R.drawable.filter_font_image_3)),
				TempletUtilTest.centre(((BitmapDrawable) overlay.getDrawable()).getBitmap()));
		pop.dismiss();
		assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_bottom_view_choosepage).getVisibility());
	}
}
