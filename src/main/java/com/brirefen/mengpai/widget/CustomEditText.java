package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 位置搜索输入框
 */
public class CustomEditText extends EditText {

	/**
	 * Only the inflation constructor, so it is made from layout XML.
	 */
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
