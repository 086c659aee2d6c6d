/*
 * Shows a popup holding a single-row GridView of filter thumbnails, with one column for each entry
 * in FilterParame.filterMaterials. The constructor scales sizes from a 480-pixel-wide design to
 * the real screen width before initPopupWindow uses them. Tapping an item marks it in the adapter,
 * stores its position in the static checkId and sends a message to the Handler passed in.
 */
package com.brirefen.mengpai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.FilterAdapter;
import com.brirefen.mengpai.encapsulate.FilterPic;
import com.brirefen.mengpai.tool.FilterParame;

import java.util.ArrayList;
import java.util.List;

public class PopFilter extends PopupWindow {
	int columnWidth;
	int horizontalSpacing;// gridview item间距
	int screenW;
	private List<FilterPic> list_filter;

	/** 滤镜展示适配器 */
	private FilterAdapter filterAdapter;
	private LayoutInflater inflater;
	private Context context;

	/** 界面载入 */
	public View defaultView;

	/** 滤镜图片实体 */
	private FilterPic filterpic;
	
	Handler handler;
	/** 默认选中id */
	public static int checkId = 0;

	@SuppressWarnings("deprecation")
	public PopFilter(Activity context,Handler handler) {
		super(context);
		// The width is in pixels, and Display.getWidth is deprecated, hence the suppression.
		screenW = context.getWindowManager().getDefaultDisplay().getWidth();
		// getNewX scales from a 480-pixel base. On a 1080-pixel screen, 120 becomes 270 and 10
		// becomes 22.5, which the cast turns into 22.
		columnWidth = (int) getNewX(120);
		horizontalSpacing = (int) getNewX(10);

		this.context = context;
		// handler is used without a null check when an item is tapped, so the constructor must get
		// a non-null one.
		this.handler=handler;
		// 载入界面
		initPopupWindow();
	}

	@SuppressWarnings("deprecation")
	public void initPopupWindow() {
		list_filter = new ArrayList<FilterPic>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		defaultView = inflater
				.inflate(R.layout.pop_filter, null);
		setContentView(defaultView);

		LinearLayout ll_filter_area = (LinearLayout) defaultView
				.findViewById(R.id.ll_filter_area);

		final GridView gridview = (GridView) defaultView
				.findViewById(R.id.gv_pop_filter);
		gridview.setColumnWidth(columnWidth);
		int number = FilterParame.filterMaterials.length;
		gridview.setNumColumns(number);
		// The scaled spacing is also the one used for the width below.
		gridview.setHorizontalSpacing(horizontalSpacing);
		// Example with five filters at those sizes: 5 * 270 + 4 * 22 = 1438 pixels, so the row can
		// be wider than the screen.
		int gridviewWidth = number * (columnWidth) + (number - 1)
				* horizontalSpacing;
		LayoutParams params = new LayoutParams(gridviewWidth,
				LayoutParams.WRAP_CONTENT);
		gridview.setLayoutParams(params);// 设置GirdView布局参数,横向布局的关键
		filterAdapter = new FilterAdapter(context, filterData());
		gridview.setAdapter(filterAdapter);

		// 以下绑定监听
		// ---------------------------------------------------------
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// checkId is static, so every PopFilter instance shares the same selection and it
				// outlives this one.
				checkId = position;
				filterAdapter.setCheckedByNum(position);
				filterAdapter.notifyDataSetChanged();
				// Sends what 5 with the chosen position in arg1.
				Message msg=handler.obtainMessage();
				msg.what=5;
				msg.arg1=position;
				handler.sendMessage(msg);
				
			}
		});

		// ---------------------------------------------------------

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
	}

	/**
	 * 滤镜数据组装
	 */
	private List<FilterPic> filterData() {
		// filterName is read with the same index, so it needs at least as many entries as
		// filterMaterials. Each call appends to list_filter, which initPopupWindow has just reset.
		for (int i = 0; i < FilterParame.filterMaterials.length; i++) {
			filterpic = new FilterPic();
			filterpic.setFilterPath(FilterParame.filterMaterials[i]);
			filterpic.setName(FilterParame.filterName[i]);
			list_filter.add(filterpic);
		}
		return list_filter;
	}

	/**
	 * screenW * oldX is integer math before the division by 480f, so only the final result keeps a
	 * fraction.
	 */
	private float getNewX(int oldX) {
		return ((screenW * oldX / 480f));
	}

	public View getDefaultView() {
		return defaultView;
	}
}
