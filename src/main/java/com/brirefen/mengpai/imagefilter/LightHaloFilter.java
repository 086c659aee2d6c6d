package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 移轴：中间一条横带保持清晰，其余部分用 3x3 高斯模板模糊
 */
public class LightHaloFilter {

	public static Bitmap blurImageAmeliorate(Bitmap bmp) {
		int[] gauss = { 1, 2, 1, 2, 4, 2, 1, 2, 1 }; // 总和 16
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		// The blur reads from pixels and writes to result, so already blurred neighbours never
		// feed back in.
		int[] result = pixels.clone();
		for (int y = 0; y < height; y++) {
			// Rows from height/3 up to, but not including, 2*height/3 stay sharp. For example,
			// height 300 keeps rows 100 to 199.
			if (y >= height / 3 && y < height * 2 / 3) {
				continue; // 清晰带
			}
			for (int x = 0; x < width; x++) {
				int r = 0, g = 0, b = 0, k = 0;
				for (int dy = -1; dy <= 1; dy++) {
					for (int dx = -1; dx <= 1; dx++) {
						// Edge samples clamp to the nearest pixel, so the weights still sum to 16.
						int px = Math.max(0, Math.min(width - 1, x + dx));
						int py = Math.max(0, Math.min(height - 1, y + dy));
						int pixel = pixels[py * width + px];
						r += Color.red(pixel) * gauss[k];
						g += Color.green(pixel) * gauss[k];
						b += Color.blue(pixel) * gauss[k];
						k++;
					}
				}
				result[y * width + x] = Color.argb(
						Color.alpha(pixels[y * width + x]), r / 16, g / 16, b / 16);
			}
		}
		return Bitmap.createBitmap(result, width, height,
				Bitmap.Config.ARGB_8888);
	}
}
