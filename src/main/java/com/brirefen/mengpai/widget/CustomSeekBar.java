package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 相机变焦拖动条
 */
public class CustomSeekBar extends SeekBar {

	/**
	 * Inflation constructor only; behaves as a plain SeekBar.
	 */
	public CustomSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
