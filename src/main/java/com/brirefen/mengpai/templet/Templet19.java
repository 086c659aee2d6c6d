/*
 * Builds a location watermark view: a city label with a pin icon over a template image that comes
 * either from a drawable resource or from a material file in the app's files directory. Both
 * constructors record their source and call initView. initView obtains the bitmap and posts
 * message 22 to the handler. The handler then picks placement and icon by typenum, fills the city
 * text from the app's located city or from saved preferences, and only then adds the inflated
 * layout to this FrameLayout, so the view has no children until that message is handled.
 */
package com.brirefen.mengpai.templet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.brirefen.mengpai.util.BitmapUtils;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.SheardPreferUtils;
import com.brirefen.mengpai.zoom.DragView;

/**
 * 位置模板
 * 
 */
@SuppressLint("ViewConstructor")
public class Templet19 extends FrameLayout {
	/** 设置的位置 */
	TextView city;
	/** 根布局 */
	View root;
	/**
	 * Pin icon drawn left of the city text; the handler chooses it by typenum and must have set it
	 * before it sets its bounds.
	 */
	Drawable locationImage;
	/**
	 * -1 marks the material-entity constructor; any other value is a drawable id, and it takes
	 * priority over detail_element in initView and in the drag check.
	 */
	int resourceId = -1;
	/**
	 * Template image, filled either from the resource or by the image loader callback, then
	 * replaced in the handler by the result of CommonUtil.scalePicture with the screen width.
	 */
	Bitmap bitmap = null;

	Activity activity;
	/** 位置服务获取 */
	private App app;
	/** 保存的位置与是否定位 */
	String saveCity = "";
	/**
	 * Value of the "fixedBoolean" preference; when true and no city has been located, the saved
	 * "setCity" text is shown instead.
	 */
	boolean checkShareBool = false;
	boolean isLoadFont = false;

	/**
	 * Null when built from a resource id; the handler still passes it to TempletUtil.initTextView.
	 */
	ClientQueryMaterialDetailList detail_element;
	private final String TAG = "Templet19";
	/**
	 * Layout variant, read in the handler to choose the alignment rule and the icon for values 1
	 * to 5.
	 */
	int typenum;

	/**
	 * 当模板是本地图片时，调用该构造函数
	 * 
	 * @param activity
	 *            当前Activtiy引用
	 * @param typenum
	 *            模板位置
	 * @param resourceId
	 *            图片id(R.drawable.xxx)
	 */
	public Templet19(Activity activity, int typenum, int resourceId) {
		super(activity);
		this.activity = activity;
		this.resourceId = resourceId;
		this.typenum = typenum;
		// The app instance holds the located city that is read when the layout is built.
		app = ((App) activity.getApplication());
		// The handler field is initialized before this constructor body runs, so initView can
		// already post to it.
		initView();
	}

	/**
	 * 当选中模板是素材实体时，调用该构造函数
	 * 
	 * @param activity
	 *            当前Activtiy引用
	 * @param typenum
	 *            模板位置
	 * @param detail_element
	 *            素材实体
	 */
	public Templet19(Activity activity, int typenum,
			ClientQueryMaterialDetailList detail_element) {
		super(activity);
		this.activity = activity;
		this.detail_element = detail_element;
		app = ((App) activity.getApplication());
		this.typenum = typenum;
		initView();
	}

	/** 该模板显示定位位置文本 */
	public boolean isFixedLocation() {
		return true;
	}

	/** 设置定位位置文本，为null时不变 **/
	public void setFixedLocationText(String city) {
		if (city != null) {
			this.city.setText(city);
		}
	}

	/** 初始化View方法 */
	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		root = mInflater.inflate(R.layout.templet19, null);
		city = (TextView) root.findViewById(R.id.templet19_city);
		// Resource images are converted right away, but the layout is still built later through
		// the handler, so both image sources finish in the same code.
		if (resourceId != -1) {
			Drawable draw = getResources().getDrawable(resourceId);
			bitmap = BitmapUtils.drawable2Bitmap(draw);
			Message msg = handler.obtainMessage();
			msg.what = 22;
			handler.sendMessage(msg);
		} else {
			// Material images are read from local files named by their watermark url, relative to
			// the app's private files directory.
			String path = "file://" + activity.getFilesDir().getAbsolutePath()
					+ "/" + detail_element.getMaterial_watermark_url();

			ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				// On failure or cancellation no message is sent, so the layout is never added and
				// the view stays empty.
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {

				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap loadImage) {
					// The bitmap is handed over through the handler, so the layout work runs on
					// the handler's thread.
					bitmap = loadImage;
					Message msg = handler.obtainMessage();
					msg.what = 22;
					handler.sendMessage(msg);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});

		}
	}

	/** 图片就绪后构建模板布局 */
	Handler handler = new Handler() {
		// Handler() without a Looper binds to the thread that created this view.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 22:
				RelativeLayout.LayoutParams params = null;
				int screenWidth = HomePageActivity.screenWidth;
				
				// Example: typenum 2 aligns the image to the parent bottom with a 100 px bottom
				// margin and uses the point icon; 1 and 3 centre it; 4 and 5 add no rule, so it
				// sits at the parent's default top-left. Values 1 and 5 use the templet10_02 icon,
				// 2 to 4 the point icon.
				switch (typenum) {
				case 1:
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					bitmap = CommonUtil.scalePicture(bitmap,screenWidth);
					locationImage = getResources().getDrawable(R.drawable.templet10_02);
					break;
				case 2:
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					bitmap = CommonUtil.scalePicture(bitmap,screenWidth);
					params.setMargins(0, 0, 0, 100);
					locationImage = getResources().getDrawable(R.drawable.templet21_point);
					break;
				case 3:
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					bitmap = CommonUtil.scalePicture(bitmap,screenWidth);
					locationImage = getResources().getDrawable(R.drawable.templet21_point);
					break;
				case 4:
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					bitmap = CommonUtil.scalePicture(bitmap,screenWidth);
					locationImage = getResources().getDrawable(R.drawable.templet21_point);
					break;
				case 5:
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					bitmap = CommonUtil.scalePicture(bitmap,screenWidth);
					locationImage = getResources().getDrawable(R.drawable.templet10_02);
					break;
				}
				city = (TextView) root.findViewById(R.id.templet19_city);
				isLoadFont = TempletUtil.initTextView(getContext(), city,
						detail_element);
				saveCity = SheardPreferUtils.GetSharedMethod().readSharedString(
						activity, "setCity");
				checkShareBool = SheardPreferUtils.GetSharedMethod()
						.readSharedBool(activity, "fixedBoolean");
				// City priority: a non-empty located city from the app wins; otherwise the saved
				// "setCity" text if "fixedBoolean" is true; otherwise the literal 定位失败. For
				// example, no located city and fixedBoolean false shows 定位失败 even if setCity holds
				// a name. Text set here replaces anything set earlier through
				// setFixedLocationText.
				try {
					if (app.getCity() != null && !app.getCity().equals("")) {
						city.setText(app.getCity());
					} else {
						Log.i(TAG, "定位失败!");
						if (checkShareBool) {
							city.setText(saveCity);
						} else {
							Log.i(TAG, "上次未定位成功!");
							city.setText("定位失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// setCompoundDrawables draws the drawable at its own bounds, so they must be set
				// first; here the icon is 50 by 50 px.
				locationImage.setBounds(0, 0, 50, 50);
				city.setCompoundDrawables(locationImage, null,null, null);
				city.setOnClickListener(new EditingListenerOnlistener(activity,
						city, root, true));

				ImageView imagerview = (ImageView) root
						.findViewById(R.id.templet19_imageview);
				// With a null bitmap the image view keeps whatever the layout gives it.
				if (bitmap != null) {
					imagerview.setImageBitmap(bitmap);
					imagerview.setScaleType(ImageView.ScaleType.CENTER);
				}
				// && binds tighter than ||, so resource templates are always draggable, while
				// material templates are draggable only when is_drag equals "1"; params take
				// effect only inside this branch.
				if (resourceId != -1 || detail_element != null && detail_element.getIs_drag().equals("1")) {
					final DragView dragView = (DragView) root
							.findViewById(R.id.dragView_templet19);
					dragView.setLayoutParams(params);
					dragView.setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							dragView.initClick();
							dragView.setParentSize(CommonUtil
									.getLayoutSize(root));
							// Returning false leaves the long click unconsumed, so other
							// long-click handling can still run.
							return false;
						}
					});
				}
				addView(root);
				break;
			default:
				break;
			}
		};
	};
}
