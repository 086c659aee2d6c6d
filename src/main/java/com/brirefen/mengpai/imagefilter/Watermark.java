package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 加涂鸦：在原图的 (x, y) 处画上涂鸦图
 */
public class Watermark {

	public static Bitmap doodle(Bitmap src, Bitmap watermark, int x, int y) {
		Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
		// x and y give the doodle's top-left corner. Parts past the edges are clipped, and src
		// itself is left unchanged.
		new Canvas(result).drawBitmap(watermark, x, y, null);
		return result;
	}
}
