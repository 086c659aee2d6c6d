/*
 * Builds a location thumbnail with a city label over an image. initView styles the label, then
 * fills it from the app's current city or the saved preference fallback, and makes it editable on
 * tap. It shows an image scaled to half the screen width: a decoded drawable is set right away,
 * while a local material file is loaded asynchronously and set when ready. Drawable templates and
 * draggable materials get long-press drag setup. isFixedLocation returns true, and
 * setFixedLocationText replaces the city text using the city field that initView assigns.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.listener.EditingListenerOnlistener;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 缩略图样式14,上下结构的，上面是透明的定位文字,下面是当前城市名称
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet14 extends FrameLayout {
	Activity context;
	private App app;
	private final String TAG = "Templet14";
	int resourceId = -1;
	ClientQueryMaterialDetailList detail_element;
	boolean isLoadFont = false;

	TextView city;
	String saveCity = "";// 上次定位成功的城市
	/**
	 * Value of the "fixedBoolean" preference, which decides whether the saved city is shown after
	 * a failed lookup.
	 */
	boolean checkShareBool = false;

	public Templet14(Activity context, int resourceId) {
		super(context);
		this.context = context;
		this.resourceId = resourceId;
		app = (App) context.getApplication();
		initView();
	}

	public Templet14(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.context = context;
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
		// A null city is ignored and keeps the current text. Any other string, including an empty
		// one, replaces it.
		if (currentCity != null) {
			city.setText(currentCity);
		}
	}

	private void initView() {
		final View root = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templet14, null);
		city = (TextView) root.findViewById(R.id.templet14_curcity);
		// TempletUtil styles the label before its text is chosen, and its boolean result is kept
		// in isLoadFont.
		isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
		// 定位成功以后保存在shareperfence里面。

		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
				context, "setCity");

		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
				context, "fixedBoolean");

		try {
			// Fallback order: the app's city if non-empty, otherwise the saved "setCity" value
			// when the flag is true, otherwise a failure message. For example, a null app city
			// with the flag false shows the failure text. Exceptions are printed, and the label
			// keeps its text.
			if (app.getCity() == null || app.getCity().equals("")) {
				Log.i(TAG, "定位失败!");

				if (checkShareBool) {
					city.setText(saveCity);
				} else {
					Log.i(TAG, "上次未定位成功!");
					city.setText("定位失败");
				}
			} else {
				city.setText(app.getCity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		city.setOnClickListener(new EditingListenerOnlistener(context, city,
				root, true));
		final ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet14_imageview);

		// Drawable path: decode, then scale to screenWidth / 2, so a 720px-wide screen gives
		// 360px. If decoding returns null, the image stays empty.
		if (resourceId != -1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					resourceId);
			if (bitmap != null) {
				bitmap = CommonUtil.scalePicture(bitmap,
						HomePageActivity.screenWidth / 2);
				imagerview.setImageBitmap(bitmap);
			}

		} else {

			// The else branch needs a material, since its watermark path is read. loadImage does
			// not bind the view, so the listener scales the bitmap to the same half width and sets
			// it. A failed or cancelled load leaves the image empty.
			ImageLoader.getInstance().loadImage(
					"file://" + context.getFilesDir().getAbsolutePath() + "/"
							+ detail_element.getMaterial_watermark_url(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadedImage) {
							Bitmap bitmap = CommonUtil.scalePicture(
									loadedImage, HomePageActivity.screenWidth / 2);
							imagerview.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}

		// && binds tighter than ||. Every drawable template gets drag setup; a material gets it
		// only when is_drag equals "1".
		if (resourceId != -1 || detail_element != null
				&& detail_element.getIs_drag().equals("1")) {
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet14);
			dragView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The root size is measured at press time, so it matches the current layout.
					// Returning false leaves the long click unconsumed.
					dragView.initClick();
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					return false;
				}
			});
		}

		addView(root);
	}

}
