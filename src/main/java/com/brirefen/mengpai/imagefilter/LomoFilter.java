package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Lomo：提高对比度和饱和度，四角压暗（暗角）
 */
public class LomoFilter {

	public static Bitmap changeToLomo(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(1.5f);
		float contrast = 1.3f;
		// The offset keeps mid-grey fixed: 128*1.3 - 38.4 = 128. Input 0 maps to -38, clamped to
		// 0, and 255 maps to about 293, clamped to 255.
		float offset = 128 * (1 - contrast);
		// postConcat applies this contrast step after the 1.5 saturation.
		matrix.postConcat(new ColorMatrix(new float[] {
				contrast, 0, 0, 0, offset,
				0, contrast, 0, 0, offset,
				0, 0, contrast, 0, offset,
				0, 0, 0, 1, 0 }));
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		// 暗角：从中心透明到四角黑色
		Paint vignette = new Paint();
		// The radius is half the diagonal, so the corners reach the last stop. The inner half of
		// the radius stays clear, then it darkens up to alpha 200 black.
		vignette.setShader(new RadialGradient(width / 2f, height / 2f,
				(float) Math.hypot(width, height) / 2, new int[] {
						Color.TRANSPARENT, Color.TRANSPARENT,
						Color.argb(200, 0, 0, 0) }, new float[] { 0, 0.5f, 1 },
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, vignette);
		return result;
	}
}
