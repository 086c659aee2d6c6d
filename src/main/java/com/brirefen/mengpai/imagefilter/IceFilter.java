package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 霓虹（冰冻）：每个通道取 |本通道 - 另两通道| * 3 / 2
 */
public class IceFilter {

	public static Bitmap changeToIce(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int r = Color.red(pixels[i]);
			int g = Color.green(pixels[i]);
			int b = Color.blue(pixels[i]);
			pixels[i] = Color.argb(Color.alpha(pixels[i]),
					Math.min(255, Math.abs(r - g - b) * 3 / 2),
					Math.min(255, Math.abs(g - b - r) * 3 / 2),
					Math.min(255, Math.abs(b - r - g) * 3 / 2));
		}
		return Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
	}
}
