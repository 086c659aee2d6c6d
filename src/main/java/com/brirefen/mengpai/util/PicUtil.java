package com.brirefen.mengpai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把View画成图片
 */
public class PicUtil {
	private static PicUtil picUtil = null;

	public static PicUtil getInstance() {
		if (picUtil == null) {
			picUtil = new PicUtil();
		}
		return picUtil;
	}

	/** 截取View当前显示的内容 */
	public Bitmap getScreenShot(View view) {
		return performViewCapture(view, false);
	}

	/**
	 * Same as getScreenShot: the whole view with its children.
	 */
	public Bitmap convertViewToBitmap(View view) {
		return performViewCapture(view, false);
	}

	/**
	 * Draws the view into a bitmap of its size; skipChildren draws only its background. A view
	 * not laid out yet (no size) gives null.
	 */
	public Bitmap performViewCapture(View view, boolean skipChildren) {
		// createBitmap rejects a zero width or height, so a view not laid out yet returns here
		// first.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// draw paints the background and all children; otherwise only the background drawable is
		// painted.
		if (!skipChildren) {
			view.draw(canvas);
		} else if (view.getBackground() != null) {
			view.getBackground().draw(canvas);
		}
		return bitmap;
	}
}
