/*
 * Builds a draggable overlay view with a time label, a location label and an image from the
 * templet7 layout, then adds that layout as its only child. One constructor takes a drawable
 * resource id and decodes the image from resources. The other takes a material detail and loads
 * the image from a file in the app's files directory. The location text comes from the App's city
 * and district when a city is set. Otherwise it comes from the saved address if the fixed-location
 * flag is stored, and otherwise it shows a failure text.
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
 * 标签7
 * 
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet7 extends FrameLayout {
	/**
	 * -1 means no resource: with the detail constructor it stays -1, so initView takes the
	 * file-loading branch.
	 */
	int resourceId = -1;
	/**
	 * Each TempletUtil.initTextView call overwrites this, so only the result for the city label is
	 * kept.
	 */
	boolean isLoadFont = false;
	Activity context;
	/**
	 * Null when the resource-id constructor is used; initView then only reads it through
	 * TempletUtil.initTextView and behind a null check.
	 */
	ClientQueryMaterialDetailList detail_element;
	/**
	 * Set in initView, which both constructors call, so setFixedLocationText can use it once
	 * construction has finished.
	 */
	TextView city;
	String saveCity = "";
	String saveDistrict = "";
	/**
	 * Read from the "fixedBoolean" preference; it decides whether the saved address is shown when
	 * the App has no city.
	 */
	boolean checkShareBool = false;
	private final String TAG = "Templet7";
	private App app;

	/**
	 * The fields are set before initView because initView reads resourceId, context and app.
	 */
	public Templet7(Activity context, int resourceId) {
		super(context);
		this.context = context;
		this.resourceId = resourceId;
		// The cast requires the application object to be an App.
		app = (App) context.getApplication();
		initView();
	}

	public Templet7(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.context = context;
		this.detail_element = detail_element;
		app = (App) context.getApplication();
		initView();
	}

	/**
	 * Returns true no matter which constructor built the view; Templet9 returns false.
	 */
	public boolean isFixedLocation(){
		return true;
	}
	
	/**
	 * Null text is ignored, so the label keeps its current text.
	 */
	public void setFixedLocationText(String text){
		if(text != null){
			city.setText(text);
		}
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.templet7, null);
		// 获取时间标签并设置样式
		TextView time = (TextView) root.findViewById(R.id.templet7_curtime);
		isLoadFont = TempletUtil.initTextView(getContext(), time, detail_element);
		// The text from getcurrentTimeDate(2) is split on ';' and its first two parts are joined
		// with a space.
		String[] strarray = CommonUtil.getcurrentTimeDate(2).split(";");
		// The returned string needs at least one ';', otherwise reading index 1 throws.
		time.setText(strarray[0]+" "+strarray[1]);
		time.setOnClickListener(new EditingListenerOnlistener(context, time,
				root, false));
		// 获取定位标签并设样式
		city = (TextView) root.findViewById(R.id.templet7_curposition);
		isLoadFont = TempletUtil.initTextView(getContext(), city, detail_element);
		//获取保存的定位地址
		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(context, "setCity");
		saveDistrict = SheardPreferUtils.GetSharedMethod().readSharedString(context, "setDistrict");
		//读取是否勾选“固定位置”的状态
		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(context, "fixedBoolean");
		
		//自动定位
		try {
			// For example, city "A" and district "B" give "A.B"; an empty city falls through to
			// the saved or failure text.
			if(app.getCity() != null && !app.getCity().equals("")){
				city.setText(app.getCity()+"."+app.getDistrict());
			}else{
				Log.i(TAG,"定位失败!");
				// When the flag is stored, the saved city and district are joined with a dot, in
				// the same format as the live values.
				if(checkShareBool){
					city.setText(saveCity+"."+saveDistrict);
				}else{
					Log.i(TAG,"上次未定位成功!");
					city.setText("定位失败");
				}
			} 
		} catch (Exception e) {
			// The exception is only printed, so the click listener and image setup below still
			// run.
			e.printStackTrace();
		}
		//定位编辑
		city.setOnClickListener(new EditingListenerOnlistener(context, city,
				root, true));
		// 获取图片并设置样式
		final ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet7_imageview);
		// 判断是模板图片还是水印图片
		if (resourceId != -1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					resourceId);
			// If decoding yields null, the image view keeps what the layout gives it.
			if (bitmap != null) {
				// Scaled to half the screen width taken from HomePageActivity, e.g. a screenWidth
				// of 1080 gives 540.
				bitmap = CommonUtil.scalePicture(bitmap,
						HomePageActivity.screenWidth / 2);
				imagerview.setImageBitmap(bitmap);
			}
		} else {
			// The image file is looked up under the app's files directory by the name stored in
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

						// Runs after the load finishes, possibly after root has already been
						// added; the other callbacks are empty, so on failure no image is set.
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap loadImage) {
							Bitmap bitmap = CommonUtil.scalePicture(loadImage,
									HomePageActivity.screenWidth / 2);
							imagerview.setImageBitmap(bitmap);

						}

						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
		}
		final DragView dragView = (DragView) root
				.findViewById(R.id.dragView_templet7);
		// Views built from a resource id always get the drag listener; detail-based ones get it
		// only when is_drag is "1".
		if (resourceId != -1
				|| (detail_element != null && detail_element.getIs_drag()
						.equals("1"))) {
			dragView.setOnLongClickListener(new OnLongClickListener() {
				public boolean onLongClick(View v) {
					dragView.initClick();
					// The parent size is measured at long-press time, when root has been laid out,
					// rather than during construction.
					dragView.setParentSize(CommonUtil.getLayoutSize(root));
					// Returning false reports the long click as not consumed.
					return false;
				}
			});
		}
		// Root is added last, after all of its children have been configured.
		addView(root);
	}
	
	
}
