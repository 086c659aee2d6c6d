package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 拼图：把叠加图拉伸到原图大小，按透明度盖在原图上
 */
public class OverlyFilter {

	public static Bitmap Filter(Bitmap bmp, Bitmap overlay) {
		Bitmap result = bmp.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap scaled = Bitmap.createScaledBitmap(overlay, bmp.getWidth(),
				bmp.getHeight(), true);
		// A null paint draws plain source-over, so the overlay's alpha decides what shows through.
		// A different aspect ratio is stretched, not cropped.
		new Canvas(result).drawBitmap(scaled, 0, 0, null);
		return result;
	}
}
