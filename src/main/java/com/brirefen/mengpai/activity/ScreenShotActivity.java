/*
 * Lets the user fit a picture inside a 3:4 crop frame and saves the framed part. After the first
 * layout pass, it sizes the frame and the dark bands above and below it from the screen size. It
 * then loads the picture, either from a file path turned upright by its EXIF angle or from the
 * bitmap held in App, mirrors it unless the isMirror extra is true, and attaches a DraftListener
 * for dragging. The rotate button turns the held bitmap by 90 degrees and rebuilds that listener.
 * The confirm button renders the layout to a bitmap, crops the frame region, stores it in App, and
 * then either returns result code 3 to the camera page or opens SlidingActivity.
 */
package com.brirefen.mengpai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.fragment.CameraFragment;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.listener.DraftListener;
import com.brirefen.mengpai.tool.FilterParame;
import com.brirefen.mengpai.util.BitmapUtils;
import com.brirefen.mengpai.util.PicUtil;
import com.brirefen.mengpai.view.PopFilter;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 当在相机中从相册选择图片的时候，会跳到此Activity，进行截取相应尺寸的图片，在进行美化
 * 
 * 当在主页点击背景图片按钮的时候，跳转到此acitvity，截取相应尺寸的图片
 */
public class ScreenShotActivity extends BaseFragmentActivity {

	/**
	 * Application object used as a hand-off slot for bitmaps: a taken photo is read from it and
	 * cleared in receiveIntentData, and the cropped result is stored in it on confirm.
	 */
	private App app;

	private RelativeLayout relativeAllCutPicLayout;
	private FrameLayout framePicFilter;
	private View BottomIncludeLayout;
	private View topView;
	private View bottomView;
	private ImageView zoomImage;
	private ImageView ivFilterEffect;
	private ImageView ivCancel;
	private ImageView ivRotate;
	private ImageView ivSure;
	private ImageView ivScreenShot;
	private LinearLayout lineScreenShotLayout;
	private final String mPageName="ScreenShotActivity";
	
	/**
	 * Picture currently shown in zoomImage. It is replaced by showImage and by each rotation, and
	 * recycled in onDestroy. It stays null when nothing could be loaded, which disables rotation
	 * and leaves zoomImage without a touch listener.
	 */
	private Bitmap receiveBitmap = null;

    //动态设置截图区域的高度
	private int shotImageViewHeight = 0;
	//上下黑色阴影框的高度
	private int topBottomHeight = 0;
	// 图片拖动的监听
	DraftListener draftListener;
	// 旋转角度
	int degrees = 0;
	/**
	 * Source page from the "fromActiviy" extra, "homePage" or "cameraPage"; it picks the exit path
	 * in both the cancel and the confirm handlers, and stays empty until the first layout pass
	 * reads the intent.
	 */
	private String judgePage = "";
    /**
     * Set by receiveIntentData: isChoosePic when the camera page sent an album path, isTakePic
     * when it sent a taken photo through App.
     */
    private boolean isChoosePic = false;
    private boolean isTakePic = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_screen_shot);
		app = (App) getApplication();
		ininWidget();
		onclickListener();
	}

	private void ininWidget() {
		topView = findViewById(R.id.view_cut_image_top);
		bottomView = findViewById(R.id.view_cut_image_bottom);
		zoomImage = (ImageView) findViewById(R.id.zoomiv_show_effect);
		// 过渡滤镜效果
		ivFilterEffect = (ImageView) findViewById(R.id.iv_fifter_effect);
		// 下边条上的取消
		ivCancel = (ImageView) findViewById(R.id.iv_cancel_choose);
		// 旋转
		ivRotate = (ImageView) findViewById(R.id.iv_rotate_pic);
		// 确定按钮
		ivSure = (ImageView) findViewById(R.id.iv_sure_choose);
		// 截取区域
		ivScreenShot = (ImageView) findViewById(R.id.iv_screen_shot);
		// 截屏的大布局
		relativeAllCutPicLayout = (RelativeLayout) findViewById(R.id.relative_layout);
		BottomIncludeLayout = findViewById(R.id.include_bottom_screenpic);
		lineScreenShotLayout = (LinearLayout) findViewById(R.id.ll_pic_screenshot_layout);
		framePicFilter = (FrameLayout) findViewById(R.id.frame_pic_filter_size);
		// 设置透明度背景
		relativeAllCutPicLayout.getBackground().setAlpha(160);

	}

	private void onclickListener() {
		ivCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the source page's static flag before closing; from the camera page, only an
				// album pick sets it and a taken photo does not.
				if (judgePage.equals("homePage")) {
					HomePageActivity.isExcuteAlbum = true;
				} else if (judgePage.equals("cameraPage")) {
					if (isChoosePic) {
						CameraFragment.isExcuteAlbum = true;
					}
				}
				finish();
			}
		});
		ivSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are disabled here and re-enabled only when the capture gives no bitmap, so
				// the capture succeeds only once per visit.
				ivSure.setClickable(false);
				// The frame and the bottom bar are hidden before the layout is rendered, so where
				// they lie inside relativeAllCutPicLayout they stay out of the captured image.
				ivScreenShot.setVisibility(View.GONE);
				BottomIncludeLayout.setVisibility(View.GONE);
				final int cutWidth;
				final int cutHeight;
			
				Bitmap bitmap = PicUtil.getInstance().convertViewToBitmap(
						relativeAllCutPicLayout);
				if (bitmap != null) {
					// The crop is clamped to the capture: its width to at most the screen width,
					// and its height to the frame height, or to what lies below the top band when
					// the capture is shorter than the frame.
					if (bitmap.getWidth() < HomePageActivity.screenWidth) {
						cutWidth = bitmap.getWidth();
					} else {
						cutWidth = HomePageActivity.screenWidth;
					}
					if (bitmap.getHeight() < shotImageViewHeight) {
						cutHeight = bitmap.getHeight() - topBottomHeight;
					} else {
						cutHeight = shotImageViewHeight;
					}
					// Cuts the frame region starting topBottomHeight pixels down; a 1080x1920
					// capture with a 240 band and a 1440 frame gives a 1080x1440 picture taken
					// from y 240 to 1680.
					Bitmap bit = Bitmap.createBitmap(bitmap, 0,
							topBottomHeight, cutWidth, cutHeight);
					// The full capture is released once the crop exists; only the crop goes to App
					// for the next screen.
					bitmap.recycle();
					app.setBitmap(bit);
					BottomIncludeLayout.setVisibility(View.VISIBLE);
					if (judgePage.equals("cameraPage")) {
						Intent intent = new Intent(ScreenShotActivity.this,
								CameraFragment.class);
						intent.putExtra("isPhoto", true);
						setResult(3, intent);
						finish();
					} else if (judgePage.equals("homePage")) {
						Intent intent = new Intent(ScreenShotActivity.this,
								SlidingActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					// Nothing captured: the frame, the bar and the button come back.
					ivScreenShot.setVisibility(View.VISIBLE);
					BottomIncludeLayout.setVisibility(View.VISIBLE);
					ivSure.setClickable(true);
				}

			}
		});

		ivRotate.setOnClickListener(new View.OnClickListener() {

			int centerWidth = 0;
			int centerHeight = 0;

			@Override
			public void onClick(View v) {
				// The image is turned 90 degrees about its centre on each click. Four clicks bring
				// it back to the start. With no picture held there is nothing to turn.
				if (receiveBitmap == null) {
					return;
				}
				centerWidth = receiveBitmap.getWidth() / 2;
				centerHeight = receiveBitmap.getHeight() / 2;
				// The angle is a fixed 90 rather than a running total, because each turn starts
				// from the bitmap the last turn produced.
				degrees = 90;
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees, centerWidth, centerHeight);
				// Width and height swap on each turn, so a 1080x1440 picture becomes 1440x1080;
				// the drag listener is then rebuilt with the new bitmap and reattached.
				receiveBitmap = Bitmap.createBitmap(receiveBitmap, 0, 0,
						receiveBitmap.getWidth(), receiveBitmap.getHeight(),
						matrix, true);
				draftListener = new DraftListener(topBottomHeight, zoomImage,
						receiveBitmap, HomePageActivity.screenWidth,
						shotImageViewHeight);
				zoomImage.setOnTouchListener(draftListener);
				zoomImage.setImageBitmap(receiveBitmap);
			}
		});

		// 布局完成后设置截图区域并加载图片
		ViewTreeObserver vto = relativeAllCutPicLayout.getViewTreeObserver();
		// Work that needs the finished layout runs here once, after which the listener removes
		// itself: it sizes the frame, reads the intent and loads the picture.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//屏幕的短边长为图片短边长
				final int shotImageViewHeight = HomePageActivity.screenWidth / 3 * 4;
				//上下黑色阴影框的高度
				final int topBottomHeight = HomePageActivity.screenHeight / 2
						- (shotImageViewHeight / 2);
				// Integer math divides before it multiplies: a 1080x1920 screen gives a frame of
				// 1080/3*4 = 1440 and bands of 960 - 720 = 240, while a 1000 wide screen gives
				// 333*4 = 1332. These locals shadow the fields, which setDynamicCutArea sets.
				setDynamicCutArea(shotImageViewHeight, topBottomHeight);
				// The sizes must be stored first, since loadSdImage scales the picture to the
				// screen width and shotImageViewHeight.
				receiveIntentData();
				if (receiveBitmap != null) {
					// For a taken photo with a filter chosen (checkId 0 means none), the filter
					// image is laid over the photo in framePicFilter and that frame is captured,
					// so from then on the held bitmap carries the filter.
					if (PopFilter.checkId != 0
							&&isTakePic) {
						Bitmap bitm = BitmapUtils.drawable2Bitmap(getResources()
								.getDrawable(
										FilterParame.filterMaterials[PopFilter.checkId]));
						ivFilterEffect.setImageBitmap(bitm);
						new DraftListener(topBottomHeight, zoomImage,
								receiveBitmap, HomePageActivity.screenWidth,
								shotImageViewHeight);
						new DraftListener(topBottomHeight, ivFilterEffect,
								bitm, HomePageActivity.screenWidth,
								shotImageViewHeight);
              
						receiveBitmap = null;
						receiveBitmap = PicUtil.getInstance().performViewCapture(
								framePicFilter, false);
						zoomImage.setImageBitmap(null);
						ivFilterEffect.setImageBitmap(null);
						zoomImage.setImageBitmap(receiveBitmap);
					}
					draftListener = new DraftListener(topBottomHeight, zoomImage,
							receiveBitmap, HomePageActivity.screenWidth,
							shotImageViewHeight);
					zoomImage.setOnTouchListener(draftListener);
				}
				
				relativeAllCutPicLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

			}
		});

	}

	/**
	 * 动态设置截图区域的宽高
	 * 
	 * @param cutHeight
	 *            截图区域的高度
	 * @param topBottomHeight
	 *            上下黑色区域的高度
	 */
	private void setDynamicCutArea(int cutHeight, int topBottomHeight) {
		// Stores the sizes in the fields read by cropping, rotation and loading, then resizes the
		// frame and both bands; the casts expect ivScreenShot in a LinearLayout and both bands in
		// a RelativeLayout.
		this.shotImageViewHeight = cutHeight;
		this.topBottomHeight = topBottomHeight;
		android.widget.LinearLayout.LayoutParams lpCut = (android.widget.LinearLayout.LayoutParams) ivScreenShot
				.getLayoutParams();
		lpCut.height = shotImageViewHeight;
		ivScreenShot.setLayoutParams(lpCut);
		RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) topView.getLayoutParams();
		lpTop.height = topBottomHeight;
		topView.setLayoutParams(lpTop);
		RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
		lpBottom.height = topBottomHeight;
		bottomView.setLayoutParams(lpBottom);
	}

	// 判断是从那个页面跳转过来的
	private void receiveIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			judgePage = bundle.getString("fromActiviy");
			// When the extra is absent, isMirror reads as false, which makes showImage flip the
			// picture.
			boolean isMirror = bundle.getBoolean("isMirror");
			// The camera page sends either an album path (multiple == 2) or, for a photo just
			// taken, the bitmap through App, whose slot is cleared once the bitmap is taken over.
			if (judgePage.equals("cameraPage")) {
				// 判断是拍照还是从相册选取的
				if (bundle.getInt("multiple") == 2) {
                  isChoosePic = true;
					String path1 = bundle.getString("path");
					loadSdImage(path1,isMirror);
				} else {
					isTakePic = true;
					//拍照后截取图片，从内存中获取图片
					receiveBitmap = app.getBitmap();
					app.setBitmap(null);
					showImage(receiveBitmap, degrees, isMirror);
				}
			} else if (judgePage.equals("homePage")) {
				String path = bundle.getString("path");
				loadSdImage(path,isMirror);
			}

		}

	}

	// 旋转的方法
	private Bitmap rotateImage(Bitmap bit, int rotateScoll) {
		// Rotating about the origin is enough, since createBitmap shifts the turned content into
		// the new bounds; 90 or 270 swaps width and height.
		Matrix matrix = new Matrix();
		matrix.preRotate(rotateScoll);
		return Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
				bit.getHeight(), matrix, false);

	}

	// 加载sd卡上面图片的方法
	private void loadSdImage(String path, boolean isMirror) {
		// A null or empty path shows a toast but keeps the activity open; a path to a missing file
		// does nothing, so no picture is shown.
		if (path != null && !path.equals("")) {
           try {
			File mfile = new File(path);
			if (mfile.exists()) {
				// The file is scaled for the screen width and frame height, then turned upright by
				// its EXIF angle. A null result, or a FileNotFoundException from the scaler,
				// closes the activity after a toast.
				receiveBitmap = BitmapUtils
						.getScaleBitmap(path,
								HomePageActivity.screenWidth,
								shotImageViewHeight);
				if (receiveBitmap == null) {
					Toast.makeText(getApplicationContext(),
							"\u56fe\u7247\u5f02\u5e38!", Toast.LENGTH_LONG)
							.show();
					finish();
				} else {
					int rotate = readPictureDegree(path);
					receiveBitmap = rotateImage(receiveBitmap,
							rotate);
					showImage(receiveBitmap, degrees, isMirror);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"\u83b7\u53d6\u56fe\u7247\u5931\u8d25!", Toast.LENGTH_SHORT).show();
			finish();
		}
		} else {
			Toast.makeText(this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 读取图片的旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return 图片的旋转角度
	 */
	public int readPictureDegree(String path) {
		// Returns 0 for normal, undefined, mirrored and transposed orientations, and when the EXIF
		// data cannot be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiveBitmap != null) {
			receiveBitmap.recycle();
			receiveBitmap = null;
		}

	}

	/**显示图片的方法 
	 * @param bitmap
	 */
	private void showImage(Bitmap bitmap, int scroll, boolean isMirror) {
		Matrix matrix = new Matrix();
		matrix.preRotate(scroll);
		// scroll receives the degrees field, which is 0 until the rotate button is used, so on
		// loading only the flip applies: unless isMirror is true, the picture is mirrored left to
		// right about its centre.
		if (!isMirror) {
			matrix.postScale(-1f, 1f, bitmap.getWidth() / 2,
				bitmap.getHeight() / 2);
		}
		
		Bitmap bitmap1 = BitmapUtils.getBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), matrix);
		// Kept as shown, so a rotation turns the flipped picture.
		receiveBitmap = bitmap1;
		zoomImage.setImageBitmap(bitmap1);
	}
	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getApplicationContext());
	}
	@Override
	public void onResume(){
		super.onResume();
		TestinAgent.onResume(getApplicationContext());
		// Page tracking is paired: the page starts in onResume and ends in onPause under
		// mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
