/*
 * Builds a location thumbnail with a city label over an image. initView styles the label via
 * TempletUtil, then sets its text from the app's current city or the saved preference fallback,
 * and makes it editable on tap. The image comes from a drawable id or a local material file and is
 * bound directly to the ImageView without scaling. Drawable templates and materials whose is_drag
 * is "1" also get long-press drag setup. Callers can replace the city later through
 * setFixedLocationText.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
 * 缩略图样式13,带有定位的可以动的符合扇形
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet13 extends FrameLayout {
	Activity activity;
	private App app;
	int resourceId = -1;
	private final String TAG = "Templet13";
	ClientQueryMaterialDetailList detail_element;
	boolean isLoadFont = false;
	TextView city;
	String saveCity = "";// 上次定位成功的城市
	/**
	 * Value of the "fixedBoolean" preference, which decides whether the saved city or a failure
	 * message follows a failed lookup.
	 */
	boolean checkShareBool = false;

	public Templet13(Activity context, int resourceId) {
		super(context);
		activity = context;
		this.resourceId = resourceId;
		app = (App) context.getApplication();
		initView();
	}

	public Templet13(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		activity = context;
		this.detail_element = detail_element;
		app = (App) context.getApplication();
		initView();

	}

	// 位置可能会发生改变
	public boolean isFixedLocation() {
		// True marks this as a template whose city text can be replaced after creation.
		return true;
	}

	/** 修改这个模板的位置时调用他修改文字 */
	public void setFixedLocationText(String currentCity) {
		// Null leaves the text unchanged. An empty string clears it.
		if (currentCity != null) {
			city.setText(currentCity);
		}
	}

	private void initView() {
		final View root = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templet13, null);
		city = (TextView) root.findViewById(R.id.templet13_curcity);
		isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
		// 定位成功以后保存在shareperfence里面。

		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
				activity, "setCity");

		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
				activity, "fixedBoolean");

		try {
			// Shows the app's city when non-empty. Otherwise it shows the saved "setCity" value if
			// the flag is true, else a failure message. Unlike the other location templates, no
			// log line is written. Exceptions are printed, and the label keeps its text.
			if (app.getCity() == null || app.getCity().equals("")) {
				if (checkShareBool) {
					city.setText(saveCity);
				} else {
					city.setText("定位失败");
				}
			} else {
				city.setText(app.getCity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		city.setOnClickListener(new EditingListenerOnlistener(activity, city,
				root, true));
		ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet13_imageview);

		// Without a drawable id, a material must have been passed, because its watermark path is
		// read. displayImage loads the file and sets it on the view at its own size.
		if (resourceId != -1) {
			imagerview.setImageResource(resourceId);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + activity.getFilesDir().getAbsolutePath() + "/"
							+ detail_element.getMaterial_watermark_url(),
					imagerview);
		}

		// && binds tighter than ||. Drag setup applies to every drawable template, and to a
		// material only when is_drag equals "1".
		if (resourceId != -1 || detail_element != null
				&& detail_element.getIs_drag().equals("1")) {
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet13);
			dragView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The root size is measured when the press happens. Returning false does not
					// consume the long click.
					dragView.initClick();
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					return false;
				}
			});
		}

		addView(root);
	}

}
