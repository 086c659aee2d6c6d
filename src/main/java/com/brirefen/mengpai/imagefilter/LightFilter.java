package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 阳光：以图片中心为光源，越近越亮
 */
public class LightFilter {

	public static Bitmap changeToLight(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int centerX = width / 2;
		int centerY = height / 2;
		// The lit disc fits the shorter side. Pixels at or beyond this distance are unchanged, and
		// a 1-pixel-wide image gives radius 0, so nothing is lit.
		int radius = Math.min(centerX, centerY);
		final int strength = 150; // 光照强度
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double distance = Math.hypot(x - centerX, y - centerY);
				if (distance < radius) {
					// The light falls off linearly: +150 at the centre, +75 halfway out and 0 at
					// the radius. Each channel is capped at 255.
					int light = (int) (strength * (1 - distance / radius));
					int pixel = pixels[y * width + x];
					pixels[y * width + x] = Color.argb(Color.alpha(pixel),
							Math.min(255, Color.red(pixel) + light),
							Math.min(255, Color.green(pixel) + light),
							Math.min(255, Color.blue(pixel) + light));
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
	}
}
