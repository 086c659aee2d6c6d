package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 羽化：中心椭圆之外的像素随距离渐变成白色
 */
public class EclosionFilter {

	public static Bitmap changeToEclosion(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float halfW = width / 2f;
		float halfH = height / 2f;
		final float inner = 0.6f; // 保持清晰的椭圆（相对半径）
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The distance is scaled by the half-width and half-height, so 1.0 is the
				// inscribed ellipse. The +0.5 measures from pixel centres.
				double d = Math.hypot((x + 0.5f - halfW) / halfW,
						(y + 0.5f - halfH) / halfH);
				if (d > inner) {
					// t is 0 at d=0.6 and reaches 1 at d=1.0. For example, d=0.8 gives t=0.5,
					// halfway to white, and the corners (d up to about 1.41) become pure white.
					double t = Math.min(1, (d - inner) / (1 - inner));
					int pixel = pixels[y * width + x];
					pixels[y * width + x] = Color.argb(Color.alpha(pixel),
							(int) (Color.red(pixel) + (255 - Color.red(pixel)) * t),
							(int) (Color.green(pixel) + (255 - Color.green(pixel)) * t),
							(int) (Color.blue(pixel) + (255 - Color.blue(pixel)) * t));
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height,
				Bitmap.Config.ARGB_8888);
	}
}
