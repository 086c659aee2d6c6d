package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 黑白：饱和度降为 0
 */
public class GrayFilter {

	public static Bitmap changeToGray(Bitmap bitmap) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// The filter draws into a new ARGB_8888 bitmap, so the input is untouched. Saturation 0
		// keeps luminance and alpha.
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
