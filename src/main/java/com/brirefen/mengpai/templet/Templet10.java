/*
 * Builds a location thumbnail. initView inflates templet10 and fills the city label from the app's
 * current city, falling back to a city saved in shared preferences. It loads the background from a
 * drawable id or a local material file, then wires tap editing and, where allowed, long-press drag
 * setup. Afterwards callers can replace the city via setFixedLocationText and highlight it via
 * playAnimation. playAnimation sizes the city box to the text and fades its background out. Both
 * later calls use the city and relativeCityLayout fields, which initView assigns during
 * construction.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 缩略图样式10，带有定位的，定位时在城市的地方有一个渐变动画
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet10 extends FrameLayout {
	Activity activity;
	private App app;
	int resourceId = -1;
	private final String TAG = "Templet10";
	ClientQueryMaterialDetailList detail_element;

	private TextView city;
	String saveCity = "";// 上次定位成功的城市
	/**
	 * Read from the "fixedBoolean" preference. When it is true, a failed lookup shows the saved
	 * city instead of the failure text.
	 */
	boolean checkShareBool = false;
	/**
	 * Reloaded from the animation resource on every playAnimation call.
	 */
	protected Animation animation;
	private RelativeLayout relativeCityLayout;

	// 底图的图片id
	public Templet10(Activity activity, int resourceId) {
		super(activity);
		this.activity = activity;
		this.resourceId = resourceId;
		app = (App) activity.getApplication();
		initView();
	}

	// 素材库的
	public Templet10(Activity context,
			ClientQueryMaterialDetailList detail_element) {
		super(context);
		this.activity = context;
		this.detail_element = detail_element;
		app = (App) context.getApplication();
		initView();
	}

	// 位置可能会发生改变
	public boolean isFixedLocation() {
		// True marks this as a location template whose city text can be replaced through
		// setFixedLocationText.
		return true;
	}

	/** 修改这个模板的位置时调用他修改文字 */
	public void setFixedLocationText(String currentCity) {
		// A null city leaves the current text as it is. An empty string still clears it.
		if (currentCity != null) {
			city.setText(currentCity);
		}
	}

	public void playAnimation() {
		RelativeLayout.LayoutParams cityLayoutParams = (RelativeLayout.LayoutParams) relativeCityLayout
				.getLayoutParams();
		// The box is the measured text size plus 10dp in each dimension. The TextView must already
		// be laid out: before layout both sizes are 0, and the box would be just 10dp square.
		cityLayoutParams.height = city.getHeight()
				+ CommonUtil.dip2px(activity, 10);
		cityLayoutParams.width = city.getWidth()
				+ CommonUtil.dip2px(activity, 10);
		relativeCityLayout.setLayoutParams(cityLayoutParams);

		// The background is made fully opaque for the effect and set back to alpha 0 in
		// onAnimationEnd, so the box is only visible while the animation runs.
		relativeCityLayout.getBackground().setAlpha(255);
		// 从file中拿到动画
		animation = AnimationUtils.loadAnimation(activity,
				R.anim.alpha_animation);
		// 给组件播放动画效果
		relativeCityLayout.startAnimation(animation);
		// 添加动画监听器
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				relativeCityLayout.getBackground().setAlpha(0);
			}
		});
	}

	private void initView() {
		final View root = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.templet10, null);
		city = (TextView) root.findViewById(R.id.templet10_city);
		relativeCityLayout = (RelativeLayout) root
				.findViewById(R.id.relative_city_templet10);
		TempletUtil.initTextView(getContext(), city, detail_element);
		// 定位成功以后保存在shareperfence里面。

		saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
				activity, "setCity");

		checkShareBool = SheardPreferUtils.GetSharedMethod().readSharedBool(
				activity, "fixedBoolean");

		try {
			// Fallback order: use the app's city when it is non-empty. Otherwise show the saved
			// "setCity" value if the flag is true, else a failure message. Any exception here is
			// printed, and the label keeps the text it already had.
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

		city.setOnClickListener(new EditingListenerOnlistener(activity, city,
				root, true));
		ImageView imagerview = (ImageView) root
				.findViewById(R.id.templet10_imageView);

		// Without a drawable id, a material must have been passed, because its watermark path is
		// read in the else branch.
		if (resourceId != -1) {
			imagerview.setImageResource(resourceId);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + activity.getFilesDir().getAbsolutePath()
							+ "/" + detail_element.getMaterial_watermark_url(),
					imagerview);

		}

		// && binds tighter than ||. So drawable templates always get drag setup, while materials
		// get it only when is_drag equals "1".
		if (resourceId != -1 || detail_element != null
				&& detail_element.getIs_drag().equals("1")) {
			final DragView dragView = (DragView) root
					.findViewById(R.id.dragView_templet10);
			dragView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The root's size is measured at press time, so it matches the current layout.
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
