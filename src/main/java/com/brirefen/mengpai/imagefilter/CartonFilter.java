package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 线描：灰度后与右、下邻点求差，边缘画成白底上的黑线
 */
public class CartonFilter {

	public static Bitmap changeToCarton(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] gray = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			// Integer luma with weights 30/59/11 out of 100. White (255,255,255) gives 255.
			gray[i] = (Color.red(pixels[i]) * 30 + Color.green(pixels[i]) * 59
					+ Color.blue(pixels[i]) * 11) / 100;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				// The last column and last row compare with themselves, so that direction adds 0.
				int right = x + 1 < width ? gray[i + 1] : gray[i];
				int below = y + 1 < height ? gray[i + width] : gray[i];
				// The two differences are doubled and capped at 255. For example, diffs 40 and 30
				// give edge 140, which is drawn as gray 115 with alpha kept.
				int edge = Math.min(255, 2 * (Math.abs(gray[i] - right)
						+ Math.abs(gray[i] - below)));
				pixels[i] = Color.argb(Color.alpha(pixels[i]), 255 - edge,
						255 - edge, 255 - edge);
			}
		}
		return Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
	}
}
