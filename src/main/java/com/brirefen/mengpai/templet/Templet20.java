/*
 * Builds a default text watermark: one editable, draggable text view styled from a built-in
 * default material. The detail_element passed to the constructor is replaced in initView by that
 * default, so the styling never comes from the caller's material. The inflated layout is added
 * before the constructor returns.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 默认文字模板
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet20 extends FrameLayout {
	Activity activity;
	float x, y;
	Boolean isLoadFont = false;
	ClientQueryMaterialDetailList detail_element;

	public Templet20(Activity activity,
			ClientQueryMaterialDetailList detail_element) {
		super(activity);
		this.activity = activity;
		this.detail_element = detail_element;
		initView();
	}

	/** 该模板不显示定位位置文本 */
	public boolean isFixedLocation() {
		return false;
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout root = (RelativeLayout) mInflater.inflate(
				R.layout.templet20, null);
		
		// Fixed default material whose values TempletUtil.initTextView applies to the text view
		// below; its result is kept in isLoadFont.
		detail_element = new ClientQueryMaterialDetailList("1", "1", "1", "1",
				"0", "20-0", "null", "#eefee1", "0", "这是默认字");
		//默认素材
		TextView templet20_tv_mood = (TextView) root
				.findViewById(R.id.templet20_tv_mood);
		isLoadFont = TempletUtil.initTextView(getContext(), templet20_tv_mood,
				detail_element);
		final DragView dragView = (DragView) root.findViewById(R.id.dragView_templet20);
		// Dragging is always enabled here, unlike in the image templates; a long click passes the
		// root layout's size to the drag view as its bounds and leaves the event unconsumed.
		dragView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				dragView.initClick();
				dragView.setParentSize(CommonUtil.getLayoutSize(root));
				return false;
			}
		});
		templet20_tv_mood.setOnClickListener(new EditingListenerOnlistener(
				activity, templet20_tv_mood, root, true));
		addView(root);
	}
}
