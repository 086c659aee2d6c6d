/*
 * Builds a date-only overlay from the templet9 layout: an image plus a clickable date label. It
 * does not read location or preferences, and isFixedLocation reports false. The image comes either
 * from a resource id or from a watermark file in the app's files directory, and is not scaled in
 * either case.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;

/**
 * 标签9
 * 
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet9 extends FrameLayout {
	/**
	 * -1 selects displaying the watermark file named by detail_element.
	 */
	int resourceId = -1;
	boolean isLoadFont = false;
	/**
	 * Typed as Context, but initView casts it to Activity for the edit listener, so an Activity
	 * must be passed.
	 */
	Context context;
	ClientQueryMaterialDetailList detail_element;

	/**
	 * Returns false, unlike Templet7 and Templet8, which both return true.
	 */
	public boolean isFixedLocation(){
		return false;
	}
	
	/**
	 * detail_element stays null here, and the resource image is set directly.
	 */
	public Templet9(Context context, int resourceId) {
		super(context);
		this.resourceId = resourceId;
		this.context = context;
		initView();
	}

	public Templet9(Context context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.context = context;
		this.detail_element = detail_element;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout root = (RelativeLayout) inflater.inflate(
				R.layout.templet9, null);
		// 获取图片并设置样式
		final ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet9_imageview);
		// 判断是模板图片还是水印图片
		if (resourceId != -1) {
			// Set without decoding or scaling, unlike the other two templates.
			imagerview.setImageResource(resourceId);
		} else {
			// Unlike Templet7 and Templet8, the image is shown by ImageLoader directly into the
			// view, without being scaled.
			ImageLoader.getInstance().displayImage(
					"file://" + context.getFilesDir().getAbsolutePath() + "/"
							+ detail_element.getMaterial_watermark_url(),
					imagerview);
		}
		// 获取时间标签并设置样式
		TextView date = (TextView) root.findViewById(R.id.templet9_curdate);
		isLoadFont = TempletUtil.initTextView(getContext(), date, detail_element);
		// Passes 0 to getcurrentTimeDate, where Templet7 passes 2 and splits the result.
		date.setText(CommonUtil.getcurrentTimeDate(0));
		// The cast throws if the view was built with a non-Activity context.
		date.setOnClickListener(new EditingListenerOnlistener((Activity) context,
				date, root, false));
		// Root, inflated with no parent, becomes this FrameLayout's only child.
		addView(root);
	}

}
