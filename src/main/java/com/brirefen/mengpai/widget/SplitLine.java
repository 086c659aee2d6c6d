/*
 * A LinearLayout with no added behaviour, usable from code or XML.
 */
package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 资源分割线
 */
public class SplitLine extends LinearLayout {
	
	public SplitLine(Context context) {
		super(context);
	}
	
	public SplitLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
