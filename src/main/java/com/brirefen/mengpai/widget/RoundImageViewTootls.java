package com.brirefen.mengpai.widget;

import android.graphics.Bitmap;

import com.brirefen.mengpai.imagefilter.RoundCornerImage;

/**
 * 圆角图片工具
 */
public class RoundImageViewTootls {

	/** 返回四角按pixels半径裁圆的新图 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Only forwards to RoundCornerImage with the same arguments.
		return RoundCornerImage.getRoundCornerImage(bitmap, pixels);
	}
}
