/*
 * Provides a ViewPager whose dragging can be switched off: when isCanScroll is false, both touch
 * hooks return false, so the pager neither intercepts nor consumes touches and they go to other
 * views. The XML constructor also turns off over-scroll glow on API 9 and later.
 */
package com.brirefen.mengpai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPage，能够禁止滑动
 */
public class CustomViewPage extends ViewPager {
	Boolean isCanScroll = true ;//标志是否允许滑动
	
	public CustomViewPage(Context context) {
		super(context);
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	public CustomViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The SDK level is read as a string and parsed before it is compared with GINGERBREAD.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isCanScroll)
			return super.onTouchEvent(event);
		else
			return false;

	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// Not intercepting lets the child pages keep every touch while scrolling is disabled.
		if (isCanScroll)
			return super.onInterceptTouchEvent(ev);
		else
			return false;
	}

	public void setIsCanScroll(Boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public Boolean getIsCanScroll() {
		return isCanScroll;
	}

}
