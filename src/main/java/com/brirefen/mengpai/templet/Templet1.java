/*
 * Builds a plain thumbnail view. initView inflates the templet1 layout and puts one image into its
 * ImageView: a bundled drawable or a material image stored in local files, depending on which
 * constructor ran. It then adds the inflated tree as this FrameLayout's child. No text, click or
 * drag handling is set up.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.util.BitmapUtils;

/**
 * 缩略样式1，底图没有天气等要素
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet1 extends FrameLayout {
	Activity activity;
	/**
	 * -1 means no drawable id was given, so initView takes the material branch instead. The
	 * material constructor leaves it at -1.
	 */
	int resourceId = -1;
	ClientQueryMaterialDetailList detail_element;

	/**
	 * 模板1出来以后的样子
	 * 
	 * @param activity
	 * @param resourceId
	 */
	public Templet1(Activity activity, int resourceId) {
		super(activity);
		this.activity = activity;
		this.resourceId = resourceId;
		initView();
	}

	/**
	 * 素材库素材的布局
	 */
	public Templet1(Activity activity,
			ClientQueryMaterialDetailList detail_element) {
		super(activity);
		this.activity = activity;
		this.detail_element = detail_element;
		initView();
	}

	/**
	 * Returns false here, so this template has no location text for a caller to update.
	 */
	public boolean isFixedLocation() {
		return false;
	}

	private void initView() {
		RelativeLayout root = (RelativeLayout) ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templet1, null);
		ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet1_imageView);

		// If neither a drawable id nor a material was given, the image view stays empty and only
		// the bare layout is added.
		if (resourceId != -1) {
			Drawable drawable = activity.getResources().getDrawable(resourceId);
			imagerview.setImageBitmap(BitmapUtils.drawable2Bitmap(drawable));
		} else if (detail_element != null) {
			// The file path is the app's private files directory plus "/" plus the material's
			// watermark path, so that path is read as relative to the files directory.
			ImageLoader.getInstance().displayImage(
					"file://" + activity.getFilesDir().getAbsolutePath()
							+ "/" + detail_element.getMaterial_watermark_url(),
					imagerview);
		}
		addView(root);
	}
}
