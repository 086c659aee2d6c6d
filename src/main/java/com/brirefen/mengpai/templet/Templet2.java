/*
 * Builds a watermark with three editable text fields (mood, city and current date) over an image
 * from a drawable resource or a material file. Unlike the location template, the inflated layout
 * is added to this FrameLayout before the constructor returns. Both constructors store their
 * source and call initView. Because the city label is already filled by then, a later
 * setFixedLocationText call overwrites it.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 文字、位置与日期模板
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet2 extends FrameLayout {
	/** 设置的位置 */
	private TextView templet2_tv_city;
	
	/**
	 * -1 means the material constructor was used; otherwise this is a drawable id that takes
	 * priority over detail_element.
	 */
	int resourceId = -1;
	Activity activity;
	/** 位置服务获取 */
	private App app;
	/** 保存的位置与是否定位 */
	String saveCity = "";
	/**
	 * Copy of the "fixedBoolean" preference, read once in initView.
	 */
	boolean checkShareBool = false;
	boolean isLoadFont = false;
	/**
	 * Null when built from a resource id, yet still passed to TempletUtil.initTextView.
	 */
	ClientQueryMaterialDetailList detail_element;

	public Templet2(Activity activity, int resourceId) {
		super(activity);
		app = ((App) activity.getApplication());
		this.activity = activity;
		this.resourceId = resourceId;
		initView();
	}

	/**
	 * 使用素材数据实体ClientQueryMaterialDetailList构建模板
	 * 
	 * @param detail_element
	 *            素材实体Bean
	 */
	public Templet2(Activity activity,
			ClientQueryMaterialDetailList detail_element) {
		super(activity);
		app = ((App) activity.getApplication());
		this.activity = activity;
		this.detail_element = detail_element;
		initView();
	}

	/** 该模板显示定位位置文本 */
	public boolean isFixedLocation() {
		return true;
	}

	/** 设置定位位置文本，为null时不变 **/
	public void setFixedLocationText(String city) {
		if (city != null) {
			templet2_tv_city.setText(city);
		}
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View root = mInflater.inflate(R.layout.templet2, null);

		TextView templet2_tv_mood = (TextView) root
				.findViewById(R.id.templet2_tv_mood);
		// Placeholder text is set first, then TempletUtil.initTextView applies the material's
		// styling to the same view.
		templet2_tv_mood.setText("自定义文字");
		isLoadFont = TempletUtil.initTextView(getContext(), templet2_tv_mood,
				detail_element);
		templet2_tv_mood.setOnClickListener(new EditingListenerOnlistener(
				activity, templet2_tv_mood, root, true));

		templet2_tv_city = (TextView) root.findViewById(R.id.templet2_tv_city);
		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
				activity, "setCity");
		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
				activity, "fixedBoolean");
		// Same order as the location template: a non-empty city from the app, else the saved
		// "setCity" text when "fixedBoolean" is true, else 定位失败. Exceptions are only printed, so
		// the label may keep its layout text.
		try {
			if (app.getCity() != null && !app.getCity().equals("")) {
				templet2_tv_city.setText(app.getCity());
			} else {
				if (checkShareBool) {
					templet2_tv_city.setText(saveCity);
				} else {
					templet2_tv_city.setText("定位失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		templet2_tv_city.setOnClickListener(new EditingListenerOnlistener(
				activity, templet2_tv_city, root, true));
		TextView templet2_tv_date = (TextView) root
				.findViewById(R.id.templet2_tv_date);
		// The date is captured once at construction and is not refreshed afterwards.
		String dateTime = CommonUtil.getcurrentTimeDate(0);
		templet2_tv_date.setText(dateTime);
		templet2_tv_date.setOnClickListener(new EditingListenerOnlistener(
				activity, templet2_tv_date, root, false));
		ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet2_imageview);
		// A resource id wins; with neither source the image view keeps its layout content.
		if (resourceId != -1) {
			imagerview.setImageResource(resourceId);
		} else if (detail_element != null) {
			ImageLoader.getInstance().displayImage(
					"file://" + activity.getFilesDir().getAbsolutePath() + "/"
							+ detail_element.getMaterial_watermark_url(),
					imagerview);
		}
		// Resource templates are always draggable; material templates only when is_drag is "1". On
		// long click the drag view receives the root layout's size as its bounds.
		if (resourceId != -1 || detail_element != null && detail_element.getIs_drag().equals("1")) {
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet2);
			dragView.setOnLongClickListener(new OnLongClickListener() {
	
				@Override
				public boolean onLongClick(View v) {
					dragView.initClick();
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					return false;
				}
			});
		}
		addView(root);
	}
}
