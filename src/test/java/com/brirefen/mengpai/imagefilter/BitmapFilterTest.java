package com.brirefen.mengpai.imagefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give real pixel values, and the plain Application keeps the app's own App class
 * from starting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFilterTest {
	private static final int SIZE = 60;
	private static final int RED = Color.rgb(200, 60, 40);
	private static final int BLUE = Color.rgb(40, 80, 200);
	private static final int GREEN = Color.rgb(0, 255, 0);

	/** 左半红、右半蓝 */
	private static Bitmap source() {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				bitmap.setPixel(x, y, x < SIZE / 2 ? RED : BLUE);
			}
		}
		return bitmap;
	}

	/**
	 * Channel sum used as a rough brightness.
	 */
	private static int sum(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}

	@Test
	public void everyStyleGivesANewBitmapAndLeavesTheSource() {
		Bitmap src = source();
		// Styles 1 to 12 are valid; a fresh source is passed as the third argument so the overlay
		// styles have a bitmap.
		for (int style = 1; style <= 12; style++) {
			Bitmap out = BitmapFilter.changeStyle(src, style, source());
			assertNotSame(src, out);
			assertEquals(SIZE, out.getWidth());
			// The source must stay unchanged after every style.
			assertEquals(RED, src.getPixel(0, 0));
			assertEquals(BLUE, src.getPixel(SIZE - 1, SIZE - 1));
		}
	}

	@Test
	public void colourStylesRecolourEachPixel() {
		// (5, 5) lies in the red half; grey means all three channels are equal.
		int grey = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE4, null).getPixel(5, 5);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.green(grey), Color.blue(grey));

		// (55, 5) lies in the blue half.
		int sepia = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE8, null).getPixel(SIZE - 5, 5);
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));

		// 冰冻: |200-60-40|*3/2=150, |60-40-200|*3/2=270→255, |40-200-60|*3/2=330→255
		int ice = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE5, null).getPixel(5, 5);
		assertEquals(Color.rgb(150, 255, 255), ice);
	}

	@Test
	public void lightingStylesFollowTheDistanceFromTheCentre() {
		Bitmap lomo = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE7, null);
		// The corner (0, 0) must be darker than (25, 30) near the centre.
		assertTrue(sum(lomo.getPixel(0, 0)) < sum(lomo.getPixel(SIZE / 2 - 5, SIZE / 2)));

		Bitmap light = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE6, null);
		assertTrue(sum(light.getPixel(SIZE / 2 - 2, SIZE / 2)) > sum(RED));
		// Brighter near the centre, while the corner is left as it was.
		assertEquals(RED, light.getPixel(0, 0));

		Bitmap feather = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE3, null);
		assertEquals(Color.WHITE, feather.getPixel(0, 0));
		assertEquals(RED, feather.getPixel(SIZE / 2 - 5, SIZE / 2));
	}

	@Test
	public void lineAndBlurStylesWorkOnTheEdge() {
		Bitmap carton = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE1, null);
		// The inside of a flat area turns white; column 29, on the red/blue edge, gets a darker
		// line.
		assertEquals(Color.WHITE, carton.getPixel(5, 5));
		assertTrue(Color.red(carton.getPixel(SIZE / 2 - 1, 5)) < 230);

		// 移轴: 上下两端的红蓝交界被模糊，中间横带不变
		Bitmap tilt = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE11, null);
		int blurred = tilt.getPixel(SIZE / 2 - 1, 2);
		assertTrue(Color.red(blurred) < Color.red(RED) && Color.blue(blurred) > Color.blue(RED));
		// Row 30, in the middle band, keeps its original colour.
		assertEquals(RED, tilt.getPixel(SIZE / 2 - 1, SIZE / 2));

		Bitmap soft = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE9, null);
		assertTrue(sum(soft.getPixel(5, 5)) > sum(RED));
	}

	@Test
	public void roundCornersClearTheCorners() {
		Bitmap round = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE12, null);
		// Both corners become transparent, while (5, 30) on the edge stays red.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(0, Color.alpha(round.getPixel(SIZE - 1, SIZE - 1)));
		assertEquals(RED, round.getPixel(5, SIZE / 2));
	}

	@Test
	public void overlayStylesShowTheOverlay() {
		// 拼图: 上半绿色、下半透明的小图拉满全图
		Bitmap overlay = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 10; x++) {
				overlay.setPixel(x, y, GREEN);
			}
		}
		// The 10×10 overlay is stretched to 60×60: (5, 5) falls in its green top, and (5, 55) in
		// its transparent bottom, so red shows through.
		Bitmap puzzle = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE10, overlay);
		assertEquals(GREEN, puzzle.getPixel(5, 5));
		assertEquals(RED, puzzle.getPixel(5, SIZE - 5));

		// 加涂鸦: 涂鸦画在中心
		Bitmap mark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		mark.eraseColor(GREEN);
		// Below right of the centre is covered by the mark, while the other two quadrants keep the
		// source colour.
		Bitmap doodle = BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE2, mark);
		assertEquals(GREEN, doodle.getPixel(SIZE / 2 + 5, SIZE / 2 + 5));
		assertEquals(RED, doodle.getPixel(SIZE / 2 - 5, SIZE / 2 + 5));
		assertEquals(BLUE, doodle.getPixel(SIZE / 2 + 5, SIZE / 2 - 5));
		// Without a mark this style gives null.
		assertNull(BitmapFilter.changeStyle(source(), BitmapFilter.IMAGE_FILTER_STYLE2, null));
	}

	@Test
	public void unknownStyleGivesNull() {
		assertNull(BitmapFilter.changeStyle(source(), 0, null));
		assertNull(BitmapFilter.changeStyle(source(), 13, null));
	}
}
