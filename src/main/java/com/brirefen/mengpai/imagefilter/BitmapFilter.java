/*
 * Maps an integer style code from 1 to 12 onto one static image routine and returns that routine's
 * bitmap. Styles 10 and 2 also use the second bitmap argument, while every other style reads only
 * the source. The result stays null for any code outside 1 to 12, and for style 2 when no second
 * bitmap is given, so callers need to check it before use.
 */
package com.brirefen.mengpai.imagefilter;

import android.graphics.Bitmap;

/**
 * 滤镜总类
 * 
 */
public class BitmapFilter {
	public final static int IMAGE_FILTER_STYLE1 = 1;
	public final static int IMAGE_FILTER_STYLE2 = 2;
	public final static int IMAGE_FILTER_STYLE3 = 3;
	public final static int IMAGE_FILTER_STYLE4 = 4;
	public final static int IMAGE_FILTER_STYLE5 = 5;
	public final static int IMAGE_FILTER_STYLE6 = 6;
	public final static int IMAGE_FILTER_STYLE7 = 7;
	public final static int IMAGE_FILTER_STYLE8 = 8;
	public final static int IMAGE_FILTER_STYLE9 = 9;
	public final static int IMAGE_FILTER_STYLE10 = 10;
	public final static int IMAGE_FILTER_STYLE11 = 11;
	public final static int IMAGE_FILTER_STYLE12 = 12;

	/**
	 * 滤镜类型入口
	 */
	public static Bitmap changeStyle(Bitmap bitmap, int stype,
			Bitmap bit) {
		Bitmap newBitmap = null;

		switch (stype) {
		// 拼图
		case IMAGE_FILTER_STYLE10:
			newBitmap = OverlyFilter.Filter(bitmap, bit);
			break;
		// 加涂鸦
		case IMAGE_FILTER_STYLE2:
			if (bit != null) {
				// The second bitmap is placed at the source's centre by integer halving, e.g. an
				// 801x600 source gives 400,300.
				newBitmap = Watermark.doodle(bitmap, bit, bitmap.getWidth() / 2,
						bitmap.getHeight() / 2);
			}
			break;

		// 线描
		case IMAGE_FILTER_STYLE1:
			newBitmap = CartonFilter.changeToCarton(bitmap);
			break;

		// 孵化
		case IMAGE_FILTER_STYLE3:
			newBitmap = EclosionFilter.changeToEclosion(bitmap);
			break;

		// 黑白
		case IMAGE_FILTER_STYLE4:
			newBitmap = GrayFilter.changeToGray(bitmap);
			break;

		// 霓虹
		case IMAGE_FILTER_STYLE5:
			newBitmap = IceFilter.changeToIce(bitmap);
			break;

		// 阳光
		case IMAGE_FILTER_STYLE6:
			newBitmap = LightFilter.changeToLight(bitmap);
			break;

		// Lomo
		case IMAGE_FILTER_STYLE7:
			newBitmap = LomoFilter.changeToLomo(bitmap);
			break;

		// 泛黄
		case IMAGE_FILTER_STYLE8:
			newBitmap = OldFilter.changeToOld(bitmap);
			break;

		// 梦幻
		case IMAGE_FILTER_STYLE9:
			newBitmap = SoftnessFilter.changeToSoftness(bitmap);
			break;

		// 移轴
		case IMAGE_FILTER_STYLE11:
			newBitmap = LightHaloFilter.blurImageAmeliorate(bitmap);
			break;

		// 圆角
		case IMAGE_FILTER_STYLE12:
			// Corner radius is fixed at 30 here rather than taken from the caller.
			newBitmap = RoundCornerImage.getRoundCornerImage(bitmap, 30);
			break;

		default:
			break;
		}

		return newBitmap;

	}

}
