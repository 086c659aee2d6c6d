/*
 * Builds an overlay from the templet8 layout that shows an image and a city-only location label,
 * and can be dragged. It is constructed from either a drawable resource id or a material detail,
 * like Templet7. The image is scaled to two thirds of the screen width instead of half. The drag
 * listener is set up before the city label. The city text falls back from the App's city to the
 * saved city when the fixed-location flag is stored, and otherwise to a failure text.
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
import android.widget.RelativeLayout;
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
 * 标签8
 * 
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet8 extends FrameLayout {
	/**
	 * Stays -1 with the detail constructor, which selects loading the watermark file instead of
	 * decoding a resource.
	 */
	int resourceId = -1;
	/**
	 * Only the city label's initTextView result ends up here.
	 */
	boolean isLoadFont = false;
	Activity context;
	ClientQueryMaterialDetailList detail_element;
	/**
	 * setFixedLocationText writes to this label, which is valid only after initView, and both
	 * constructors run it.
	 */
	TextView city;
	String saveCity = "";
	/**
	 * Loaded from "fixedBoolean"; when true and the App has no city, saveCity is shown.
	 */
	boolean checkShareBool = false;
	private final String TAG = "Templet8";
	private App app;

	public Templet8(Activity context, int resourceId) {
		super(context);
		this.context = context;
		this.resourceId = resourceId;
		// Both constructors cast the application to App before initView, which reads
		// app.getCity().
		app = (App) context.getApplication();
		initView();
	}

	public Templet8(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.context = context;
		this.detail_element = detail_element;
		app = (App) context.getApplication();
		initView();
	}

	/**
	 * Unconditionally true, marking this template as one whose location text can be fixed.
	 */
	public boolean isFixedLocation(){
		return true;
	}
	
	/**
	 * A null argument leaves the label unchanged.
	 */
	public void setFixedLocationText(String text){
		if(text != null){
			city.setText(text);
		}
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the templet8 layout root to be a RelativeLayout; it is final so the
		// long-click listener can capture it.
		final RelativeLayout root = (RelativeLayout) inflater.inflate(
				R.layout.templet8, null);
		// 获取图片并设置样式
		final ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet8_imageview);
		// 判断是模板图片还是水印图片
		if (resourceId != -1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					resourceId);
			if (bitmap != null) {
				// The multiplication happens before the division, so a screenWidth of 1080 gives
				// 720.
				bitmap = CommonUtil.scalePicture(bitmap,
						HomePageActivity.screenWidth * 2 / 3);
				imagerview.setImageBitmap(bitmap);
			}
		} else {
			// The file is looked up under the app's files directory by the name from
			// detail_element.
			ImageLoader.getInstance().loadImage(
					"file://" + context.getFilesDir().getAbsolutePath() + "/"
							+ detail_element.getMaterial_watermark_url(),
					new ImageLoadingListener() {
						public void onLoadingStarted(String arg0, View arg1) {
						}

						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						// Scales the loaded bitmap the same way as the resource branch; failure
						// and cancel callbacks are empty, so the view keeps its layout image.
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadImage) {
							Bitmap bitmap = CommonUtil.scalePicture(loadImage,
									HomePageActivity.screenWidth * 2 / 3);
							imagerview.setImageBitmap(bitmap);

						}

						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
		if (resourceId != -1
				|| (detail_element != null && detail_element.getIs_drag()
						.equals("1"))) {
			// Looked up only when dragging is enabled, unlike Templet7, which looks it up
			// unconditionally.
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet8);
			dragView.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					dragView.initClick();
					// Uses root's size at the moment of the long press, after layout has happened.
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					return false;
				}
			});
		}
		// 获取定位标签并设样式
		city = (TextView) root.findViewById(R.id.templet8_city);
		isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
		//获取保存的定位地址
		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(context, "setCity");
		//读取是否勾选“固定位置”的状态
		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(context, "fixedBoolean");
		//自动定位
		try {
			// An empty city counts as no location, just like null.
			if(app.getCity() != null && !app.getCity().equals("")){
				city.setText(app.getCity());
			}else{
				if(checkShareBool){
					// Shows only the saved city; no district is read here.
					city.setText(saveCity);
				}else{
					city.setText("定位失败");
				}
			}  
		} catch (Exception e) {
			// The failure is only printed, and construction continues.
			e.printStackTrace();
		}
		//定位编辑
		city.setOnClickListener(new EditingListenerOnlistener(context, city,
				root, true));
		// Root is attached only after the image, drag and city setup are complete.
		addView(root);
	}
}
