package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 商城底部素材系列的横向滚动栏
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hides the scrollbar only; scrolling is unchanged.
		setHorizontalScrollBarEnabled(false);
	}
}
