package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 梦幻（柔光）：把模糊后的图以滤色方式叠回原图
 */
public class SoftnessFilter {

	public static Bitmap changeToSoftness(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 缩小再放大得到模糊图
		Bitmap small = Bitmap.createScaledBitmap(bitmap,
				Math.max(1, width / 8), Math.max(1, height / 8), true);
		Bitmap blur = Bitmap.createScaledBitmap(small, width, height, true);
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		// SCREEN only lightens. Alpha 160 of 255 mixes in about 63 percent of that lightening.
		paint.setAlpha(160);
		new Canvas(result).drawBitmap(blur, 0, 0, paint);
		return result;
	}
}
