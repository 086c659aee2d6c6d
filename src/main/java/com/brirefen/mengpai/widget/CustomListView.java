package com.brirefen.mengpai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商城、定位等界面使用的列表控件
 */
public class CustomListView extends ListView {

	/**
	 * Inflation constructor only; behaves as a plain ListView.
	 */
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
