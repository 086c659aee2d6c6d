/*
 * Builds a thumbnail with an editable text label over an image. initView sets a default label text
 * and lets TempletUtil style it, keeping its boolean result in isLoadFont. It makes the label
 * editable on tap. It then shows an image scaled to two thirds of the screen width. A drawable is
 * decoded and set right away; a local material file is loaded asynchronously and set only when
 * loading completes. Drawable templates and materials whose is_drag is "1" also get long-press
 * drag setup.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.brirefen.mengpai.zoom.DragView;

/**
 * 缩略图样式11,自定义字体样式，带文字框
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet11 extends FrameLayout {
	Activity activity;
	private App app;
	int resourceId = -1;
	ClientQueryMaterialDetailList detail_element;
	boolean isLoadFont = false;

	public Templet11(Activity activity, int resourceId) {
		super(activity);
		app = (App) activity.getApplication();
		this.activity = activity;
		this.resourceId = resourceId;
		initView();
	}

	public Templet11(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.detail_element = detail_element;
		app = (App) context.getApplication();
		this.activity = context;
		initView();

	}

	public boolean isFixedLocation() {
		return false;
	}

	private void initView() {
		final View root = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templet11, null);
		TextView templet11_tv_mood = (TextView) root
				.findViewById(R.id.templet11_edittitle);
		// The default text is set before TempletUtil styling, so that call sees it.
		templet11_tv_mood.setText("可编辑文字");
		isLoadFont = TempletUtil.initTextView(getContext(), templet11_tv_mood, detail_element);
		templet11_tv_mood.setOnClickListener(new EditingListenerOnlistener(
				activity, templet11_tv_mood, root, true));
		final ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet11_imageview);

		// Drawable path: decode, then scale to screenWidth * 2 / 3. On a 1080px-wide screen the
		// target is 720px. If decoding returns null, the image stays empty.
		if (resourceId != -1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					resourceId);
			if (bitmap != null) {
				bitmap = CommonUtil.scalePicture(bitmap,
						HomePageActivity.screenWidth * 2 / 3);
				imagerview.setImageBitmap(bitmap);
			}

		} else {

			// loadImage does not bind to the view, so the listener scales the bitmap and sets it
			// itself. A failed or cancelled load leaves the image empty.
			ImageLoader.getInstance().loadImage(
					"file://" + activity.getFilesDir().getAbsolutePath() + "/"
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
							// The same two-thirds width as the drawable path, so both sources
							// render at one size.
							Bitmap bitmap = CommonUtil.scalePicture(
									loadedImage,
									HomePageActivity.screenWidth * 2 / 3);
							imagerview.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}

		// && binds tighter than ||. Drag setup applies to every drawable template, and to a
		// material only when is_drag equals "1".
		if (resourceId != -1 || detail_element != null
				&& detail_element.getIs_drag().equals("1")) {
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet11);
			dragView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The parent size is taken from the root when the press happens. Returning
					// false does not consume the long click.
					dragView.initClick();
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					return false;
				}
			});
		}

		addView(root);
	}

}
