package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 圆角：圆角矩形之外的像素变为透明
 */
public class RoundCornerImage {

	public static Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), roundPixels, roundPixels, paint);
		// SRC_IN keeps the image only where the rounded rectangle was drawn, so the mask must be
		// drawn first. roundPixels 0 gives square corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
