/*
 * Runs a camera screen that opens the back or front camera into a SurfaceView and lays a pager of
 * watermark template pages over the preview. After a capture it switches to a still-photo view
 * whose composite can be saved and shared. onActivityCreated wires the listeners and posts a
 * runnable that attaches the surface callback. The surface callbacks then open the camera, and
 * initCamera configures it and builds the pager the first time it succeeds. A captured or picked
 * image goes through the App object to ScreenShotActivity, and its result returns through
 * onActivityResult and receiveIntentData, which stop the preview and show the image. Many fields
 * are static so other classes can reach the camera, its parameters and some views, and one Handler
 * takes messages from the sensor listener, the network receiver, the filter popup and the App.
 */
package com.brirefen.mengpai.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.HomePageActivity;
import com.brirefen.mengpai.activity.PositionActivity;
import com.brirefen.mengpai.activity.ScreenShotActivity;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.adapter.ViewPagerAdapter;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.listener.OrientationSensorListener;
import com.brirefen.mengpai.receiver.NetWorkReceiver;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.templet.TempletUtil;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.tool.FilterParame;
import com.brirefen.mengpai.util.BitmapUtils;
import com.brirefen.mengpai.util.CameraUtil;
import com.brirefen.mengpai.util.CommonUtil;
import com.brirefen.mengpai.util.MediaAlbumUtils;
import com.brirefen.mengpai.util.PicUtil;
import com.brirefen.mengpai.util.PrintAlertUtil;
import com.brirefen.mengpai.view.PopFilter;
import com.brirefen.mengpai.view.SlidingMenu;
import com.brirefen.mengpai.widget.CustomSeekBar;
import com.brirefen.mengpai.widget.CustomViewPage;
import com.brirefen.mengpai.widget.RotateImageView;
import com.brirefen.mengpai.widget.RoundImageViewTootls;
import com.brirefen.mengpai.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.utils.LogUtil;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraFragment extends Fragment{
	
	private static final String TAG = "CameraFragment";
	private App app;
	private String mPageName = TAG;
	
	/**
	 * Zero-based index of the visible template page, kept in step by onPageSelected and reset to 0
	 * by updateNewTemplet; the counter shows it one-based, so index 2 of 5 pages reads "3/5".
	 */
	private int CurrentItemPage = 0;//当前是第几页
	private NetWorkReceiver networkReceiver;
	private IPageChangeListener pageChangeListener;
	private Sensor sensor;
	private OrientationSensorListener orientationListener;
	private SensorManager sensorManager;

	private Camera.CameraInfo cameraInfo;
	private SurfaceHolder surfaceHolder;
	private SurfaceViewCallbackImp mSurfaceViewCallBackImp;//surfaceView回调
	private TextView tvCurrentPage,tvOpenningCameraPage;
	public static CustomViewPage customViewPage;
	private SurfaceView mSurfaceView;
	public static ImageView ivAnimFous = null;
	private ViewPagerAdapter viewPagerAdapter;//适配器
	private CustomSeekBar mseekbar;
	private RotateImageView ivFrontBackCamera,ivFalshLampb;//前后置摄像头
	private ImageView ivShowPhoto,filterView;
	private RotateImageView ivSidebar;//菜单按钮
	private RotateImageView bottomWaterwarkLibImage,bottomPicLibImage,
	                        bottomCameraImage,bottomFixedPosImage,
	                        bottomSharePhotoImage,bottomTakePicImage,
	                        bottomFilterImage;
	
	/**
	 * Cycles 1 (off), 2 (on), 3 (auto) through the flash button; the value only reaches the camera
	 * in takePic, and only for the back camera.
	 */
	public static int flashState = 1;//闪光灯的开启状态
	private int bottomCameraHeight = 0;
	/**
	 * Filled by the global layout listener: width is the screen width and height the 3:4 height
	 * derived from it; both feed the preview size choice and the decoding of captured pictures.
	 */
	private int surfaceViewWidth = 0,surfaceViewHeight = 0;//SurfaceView的宽度   
	public static Camera mCamera;
	/**
	 * isNeedGone hides the photo area on the next surface destruction after a save; isNeedChangeFB
	 * lets one onResume skip reopening the camera in judgeMethod; isSurfaceCreated gates
	 * startCamera; isOpenCameraSuccess and isCameraLoad make the pager get built once; isResume,
	 * isFirst and isLoadAlbumPicture steer onResume.
	 */
	private boolean isNeedGone = false,isFront = false,
					isNeedChangeFB = true,isSurfaceCreated = true,
					isOpenCameraSuccess = true,isResume = false,
					isFirst = false,isLoadAlbumPicture = false;
	
	public static boolean isCameraFB = true;//true:back camera(后置摄像头) false:
											//front camera(前置摄像头)
	public static boolean isPreview = false;//是否已经打开相机
	/**
	 * Cleared by whichever of initCamera or receiveIntentData builds the pager first, so
	 * initViewPage runs only once per view.
	 */
	private boolean isCameraLoad = true;
	private FrameLayout frameScreenShotArea;
	private View includeBottomCamera;
	private LinearLayout llChoosePageView,llTopFlashLamp,llTopCameraTrade;
	private View topIncludeView;
	
	private Bitmap takePicBitmap = null,allBitmap = null;
	public List<View> pageView = new ArrayList<View>();//模板列表
	/**
	 * Lets the first surfaceChanged start the camera; after that, each surfaceCreated restarts it
	 * instead.
	 */
	boolean isExcuteStartCamera = false;
	
	private RelativeLayout relativeCameraShow,relativeSharePhoto,
	relativePicLib,relativeTakePic;
	public static RelativeLayout relativeFocusDistance;
	/**
	 * Ends with a slash so a file name can be appended directly when saving.
	 */
	private final String SAVE_BASE_PATH=Environment.getExternalStorageDirectory()+"/mengpai/waterphoto/";
	
	/**
	 * Shared copy of the open camera's parameters; zoom and flash changes are written into it and
	 * pushed back with setParameters, and onDestroyView sets it to null.
	 */
	public static Camera.Parameters cameraParams;

	/**
	 * When it is true, the next onResume opens the image picker and clears it.
	 */
	public static boolean isExcuteAlbum = false;//是否进入相册
	public static LinearLayout llShowPhotoArea = null;
	
	/**
	 * Posted with a 100 ms delay from onActivityCreated, so the surface callback is attached only
	 * after the rest of setup has run.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			initSurfaceView();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View mView = inflater.inflate(R.layout.fragment_camera, null);
		mSurfaceView = (SurfaceView) mView.findViewById(R.id.surfaceView);
		topIncludeView = mView.findViewById(R.id.include_top_view);
		ivFrontBackCamera = (RotateImageView) mView.findViewById(R.id.iv_front_back_camera);//前后置控制按钮
		ivFalshLampb = (RotateImageView) mView.findViewById(R.id.iv_falsh_lampb);//闪灯管
		ivSidebar = (RotateImageView) mView.findViewById(R.id.iv_sidebar);//侧边栏按钮
		ivShowPhoto = (ImageView)mView.findViewById(R.id.imageview_show_photo);//显示拍好的照片
		llShowPhotoArea = (LinearLayout)mView.findViewById(R.id.ll_show_photo_area);
		mseekbar = (CustomSeekBar) mView.findViewById(R.id.seekbar_zoom);//seekbar变焦
		relativeFocusDistance = (RelativeLayout)mView.findViewById(R.id.relative_focus_distance);
		frameScreenShotArea = (FrameLayout) mView.findViewById(R.id.frame_show_area);//最上层布局
		includeBottomCamera = mView.findViewById(R.id.include_bottom_camera);
		llChoosePageView = (LinearLayout) mView.findViewById(R.id.ll_bottom_view_choosepage);
		tvCurrentPage = (TextView)mView.findViewById(R.id.tv_current_choose_page);
		customViewPage = (CustomViewPage) mView.findViewById(R.id.customViewPager);//ViewPage
		bottomPicLibImage = (RotateImageView)mView.findViewById(R.id.iv_pic_library);
		bottomCameraImage = (RotateImageView)mView.findViewById(R.id.iv_show_camera);
		bottomFixedPosImage = (RotateImageView)mView.findViewById(R.id.iv_fixed_position);
		bottomSharePhotoImage = (RotateImageView)mView.findViewById(R.id.iv_share_photo);
		bottomTakePicImage = (RotateImageView)mView.findViewById(R.id.iv_take_pic);
		bottomFilterImage = (RotateImageView)mView.findViewById(R.id.iv_filter);
		bottomWaterwarkLibImage = (RotateImageView)mView.findViewById(R.id.iv_show_anim);
		ivAnimFous = (ImageView)mView.findViewById(R.id.iv_anim_fous);
		filterView = (ImageView)mView.findViewById(R.id.filterView);
		relativeCameraShow = (RelativeLayout) mView.findViewById(R.id.relative_camera_show_layout);
		relativeSharePhoto = (RelativeLayout) mView.findViewById(R.id.relative_share_photo_layout);
		relativePicLib = (RelativeLayout) mView.findViewById(R.id.relative_pic_lib_layout);
		relativeTakePic = (RelativeLayout) mView.findViewById(R.id.relative_take_pic_layout);
		llTopFlashLamp = (LinearLayout) mView.findViewById(R.id.ll_top_flash_lamp);
		llTopCameraTrade = (LinearLayout) mView.findViewById(R.id.ll_top_camera_trade);
		tvOpenningCameraPage = (TextView) mView.findViewById(R.id.tv_opencamera_page);
		return mView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		app = (App)getActivity().getApplication();
		// Hands this fragment's handler to the App object so that messages sent through the App
		// reach handleMessage below.
		app.setHandler(handler);
		setAlbumImage();
		initListener();
		initBottonWidgetListener();
		initReceiver();
		// With true, this returns at once unless the App already holds a bitmap; if it does, the
		// screen starts in photo mode instead of preview.
		receiveIntentData(true);
		handler.postDelayed(runnable, 100);
	}
	
	/**
	 * Shows the newest gallery image with corners rounded by 10 on the album button, or the
	 * bundled default image when the gallery lookup returns null.
	 */
	private void setAlbumImage(){
		Bitmap bitmap = MediaAlbumUtils.GetMediaMethod().updateGalleryIcon();
		if(bitmap!=null){
			bitmap = RoundImageViewTootls.toRoundCorner(bitmap,10);
			bottomPicLibImage.setImageBitmap(bitmap);
		}else{
			bitmap = BitmapUtils.getBitmapFromResources(getActivity(), R.drawable.picture_lib_default);
			bitmap = RoundImageViewTootls.toRoundCorner(bitmap,10);
			bottomPicLibImage.setImageBitmap(bitmap);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initSurfaceView(){
		// Push-buffer surfaces were required for camera preview on older platform versions; the
		// call is deprecated and ignored on newer ones.
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().setFixedSize(HomePageActivity.screenWidth,
				HomePageActivity.screenHeight);
		mSurfaceView.getHolder().setKeepScreenOn(true);
		mSurfaceView.setFocusable(true);
		//SurfaceView初始化完成，添加回调
		surfaceHolder = mSurfaceView.getHolder();
		mSurfaceViewCallBackImp = new SurfaceViewCallbackImp();
		// Adding the callback starts the camera flow, since the first surfaceChanged call is what
		// opens the camera.
		surfaceHolder.addCallback(mSurfaceViewCallBackImp);
	}
	
	/**
	 * Builds the pager from the default template list, shows the page counter and, when isVisiable
	 * is true (camera path), shows the focus-distance panel; message 777 then swaps the "opening
	 * camera" text for the top controls.
	 */
	private void initViewPage(boolean isVisiable){
		//获取默认模板
		addDefaultTemplet(false);
		if(pageView.size()!=0){
			llChoosePageView.setVisibility(View.VISIBLE);
			tvCurrentPage.setText((CurrentItemPage+1)+"/"+pageView.size());
		}
		viewPagerAdapter = new ViewPagerAdapter(getActivity(), pageView);//获取ViewPage适配器
		// The auto-focus flag is only set when the camera path built the pager and parameters
		// exist; in photo mode cameraParams is still null here.
		if(isCameraLoad&&cameraParams!=null){
			viewPagerAdapter.setBooleanFocus(isSupportFocusModeAuto());
		}
		customViewPage.setAdapter(viewPagerAdapter);
		customViewPage.setOnPageChangeListener(new WatermarkOnPagerChangeListener());
		
		if(isVisiable){
			relativeFocusDistance.setVisibility(View.VISIBLE);
		}else{
			relativeFocusDistance.setVisibility(View.GONE);
		}
		Message msg = handler.obtainMessage();
		msg.what = 777;
		handler.sendMessage(msg);
	}
	
	//闪光灯点击事件
	class FlashLampOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// While the right material panel is showing, a tap is passed to showRightView and the
			// flash state is left alone.
			if(SlidingMenu.mMaterialView.getVisibility()==View.VISIBLE&&SlidingMenu.isShowRight){
				SlidingActivity.mSlidingMenu.showRightView();
			}else{
				// Wraps after auto: state 3 becomes 4 and is reset to 1 (off).
				flashState++;
				if(flashState>3){
					flashState = 1;
				}
				if(flashState==1){//关闭
					ivFalshLampb.setImageDrawable(getActivity().getResources().
							getDrawable(R.drawable.falsh_close));
				}else if(flashState==2){//开启
					ivFalshLampb.setImageDrawable(getActivity().getResources().
							getDrawable(R.drawable.falsh_open));
				}else if(flashState==3){//自动
					ivFalshLampb.setImageDrawable(getActivity().getResources().
							getDrawable(R.drawable.falsh_auto));
				}
			}
		}
	}

	//前后台摄像头转换
	class FrontBackCameraOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if(SlidingMenu.mMaterialView.getVisibility()==View.VISIBLE&&SlidingMenu.isShowRight){
				SlidingActivity.mSlidingMenu.showRightView();
			}else{
				// The old camera must be released first, because openFacingFrontBackCamera only
				// opens a camera while mCamera is null.
				stopCamera();
				if(isCameraFB){
					// If no front camera opened, that call has already reopened the back camera
					// and shown a toast, so the handler returns without calling initCamera.
					openFacingFrontBackCamera(false);
					if (!isFront) {
						return;
					}
					ivFalshLampb.setVisibility(View.GONE);
				}else{
					CameraFragment.this.openFacingFrontBackCamera(true);
					ivFalshLampb.setVisibility(View.VISIBLE);
				}
				// Parameters are read again because preview sizes, picture sizes and focus modes
				// differ between the two cameras.
				initCamera();//初始化相机
			}
		}
	}
	
	//SeekBar变焦监听
	class ZoomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress maps straight to the zoom index, whose range 0..maxZoom the seek bar
			// received in initCamera.
			if(mCamera.getParameters().isZoomSupported()){
				if(cameraParams==null){
					Log.i(TAG,"初始化cameraParams错误!");
					return;
				}
				
				cameraParams.setZoom(progress);
				mCamera.setParameters(cameraParams);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
	}
	
	private void initListener(){
		//闪灯管点击事件
		llTopFlashLamp.setOnClickListener(new FlashLampOnClickListener());
		//前后摄像头转换
		llTopCameraTrade.setOnClickListener(new FrontBackCameraOnclickListener());
		//变焦监听
		mseekbar.setOnSeekBarChangeListener(new ZoomSeekBarChangeListener());
		//设置透明度
		llChoosePageView.getBackground().setAlpha(120);//设置透明度 0~255
		//注册传感器
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		// handleMessage treats message 888 as the orientation in degrees and rotates the icons to
		// match.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		orientationListener = new OrientationSensorListener(handler);
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);  
	}
	
	private void initBottonWidgetListener(){
		// The layout must give this view an AnimationDrawable, otherwise this cast throws.
		AnimationDrawable rocketAnimation = (AnimationDrawable)bottomWaterwarkLibImage.getDrawable();
		rocketAnimation.start();
		//打开相册
		bottomPicLibImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While the left menu is showing, a tap goes to showLeftView instead of opening
				// the album.
				if( SlidingMenu.mMenuView.getVisibility() == View.VISIBLE && SlidingMenu.isShowLeft){
					SlidingActivity.mSlidingMenu.showLeftView();
				}else{
					// Request code 1 is handled by the first case of onActivityResult.
					enterAlbum(1);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		//显示相机
		bottomCameraImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the App bitmap and recycling the shown photo means receiveIntentData
				// cannot show the old image again once preview returns.
				if(app.getBitmap()!=null){
					app.setBitmap(null);
				}
				if(allBitmap!=null&&!allBitmap.isRecycled()){
					allBitmap.recycle();
					allBitmap = null;
				}
				CameraFragment.this.showCamera();
			}
		});
		//定位
		bottomFixedPosImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( SlidingMenu.mMenuView.getVisibility() == View.VISIBLE && SlidingMenu.isShowLeft){
					SlidingActivity.mSlidingMenu.showLeftView();
				}else{
					View currentView = viewPagerAdapter.getPrimaryItem();
					// Asks TempletUtil whether the current page holds a location element; only
					// then does the position screen open, with request code 2.
					boolean isClickable = TempletUtil.getCurrentView(TempletUtil.pageItems.get(CurrentItemPage),currentView,false,null);
					if(!isClickable){
						Toast.makeText(CameraFragment.this.getActivity(), "当前页面无定位!", 
					    		 Toast.LENGTH_LONG).show();
					}else{
						Intent intent = new Intent(CameraFragment.this.getActivity(),PositionActivity.class);
						CameraFragment.this.startActivityForResult(intent, 2);
						CameraFragment.this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}
		});
		//保存分享图片
		bottomSharePhotoImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savePhotoToSdCard();
			}
		});
		//拍照
		bottomTakePicImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//拍照期间禁用拍照按钮
				bottomTakePicImage.setClickable(false);
				if(takePicBitmap!=null&&!takePicBitmap.isRecycled()){
					takePicBitmap.recycle();
					takePicBitmap = null;
				}
				takePic();
			}
		});
		//滤镜
		final PopFilter popFilter = new PopFilter(getActivity(),handler);
		bottomFilterImage.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Measured at click time so the popup opens just above the bottom bar, offset
				// upward by its height.
				bottomCameraHeight = includeBottomCamera.getHeight();
				if( SlidingMenu.mMaterialView.getVisibility() == View.VISIBLE && SlidingMenu.isShowRight){
					SlidingActivity.mSlidingMenu.showRightView();
				}else{
					if(popFilter!=null&&!popFilter.isShowing()){
						bottomFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.filter_pressed));
						Log.w(TAG,popFilter.isShowing()+"");
						llChoosePageView.setVisibility(View.GONE);
						popFilter.showAtLocation(includeBottomCamera, Gravity.BOTTOM|Gravity.LEFT, 0,
								bottomCameraHeight);
					}
				}
			}
		});
		
		// When the popup closes, the filter icon and the page counter bar come back.
		popFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				bottomFilterImage.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
				if(llChoosePageView.getVisibility()==View.GONE){
					llChoosePageView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//获取bottomLayout的高度
		ViewTreeObserver vto = includeBottomCamera.getViewTreeObserver();
		// Runs on the first layout pass only, because it removes itself at the end.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				int bottomHeight = includeBottomCamera.getHeight();
				surfaceViewWidth = HomePageActivity.screenWidth;
				// Preview height for a 3:4 frame, with division before multiplication: width 1080
				// gives 360*4 = 1440, and width 1081 gives the same 1440.
				int scaleHeight = (surfaceViewWidth/3)*4;
				int surfaceHeight = mSurfaceView.getHeight();
				Log.i("LOG","scaleHeight==="+scaleHeight+",surfaceViewWidth==="+
						surfaceViewWidth);
				surfaceViewHeight = scaleHeight;
				// When the 3:4 height is at least the laid-out surface height, the surface grows
				// to it and the bottom bar shrinks by the difference: surface 1300, target 1440,
				// bar 400 gives a bar of 260.
				if(scaleHeight>=surfaceHeight){
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
					params.height = scaleHeight;
					mSurfaceView.setLayoutParams(params);

					FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)frameScreenShotArea.getLayoutParams();
					params1.height = scaleHeight;
					frameScreenShotArea.setLayoutParams(params1);
					
					FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)includeBottomCamera.getLayoutParams();
					params2.height = bottomHeight - (scaleHeight - surfaceHeight);
					includeBottomCamera.setLayoutParams(params2);
				}else{
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSurfaceView.getLayoutParams();
					params.height = surfaceHeight;
					mSurfaceView.setLayoutParams(params);

					FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)frameScreenShotArea.getLayoutParams();
					params1.height = scaleHeight;
					frameScreenShotArea.setLayoutParams(params1);
					
					FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)includeBottomCamera.getLayoutParams();
					params2.height = surfaceHeight - scaleHeight + bottomHeight;
					includeBottomCamera.setLayoutParams(params2);
				}
				
				includeBottomCamera.getViewTreeObserver().removeGlobalOnLayoutListener(this);      
			}
		});
	}
	
    /**
     * 添加默认模板<br>
     * isFirst为true时更新ViewPage的pageView，否则重新获取pageView
     */
    public void addDefaultTemplet(boolean isFirst){
    	// Loads the material details for MaterialFragment.groupId and builds one page view per
    	// template page; true (from message 18) updates the existing list in place, false replaces
    	// the list.
    	List<ClientQueryMaterialDetailList> materialDetailList = MeterialDeatailDataOperation
    			.queryMaterialDetailList(getActivity(), MaterialFragment.groupId);
    	List<View> templetPageView = TempletUtil.getGroupViewByGroupId(getActivity(), MaterialFragment.groupId,materialDetailList);
    	if(isFirst){
    		updateNewTemplet(templetPageView,MaterialFragment.groupId);
    	}else{
            // The old list is emptied before the field points to the new one.
            if(pageView!=null){
            	pageView.clear();
            }
            pageView = templetPageView;
            if(viewPagerAdapter!=null){
				viewPagerAdapter.notifyDataSetChanged();
            }
    	}
    }
    
    /**
     * 更新ViewPage布局
     * @param updateGroupId 更新模板id
     */
    public void updateNewTemplet(List<View> templetPageView,String updateGroupId){
    	// Keeps the same list object, refills it and gives it to the adapter, then returns to the
    	// first page and resets the counter; without an adapter, which exists only after
    	// initViewPage, it only logs.
    	if(templetPageView!=null&&viewPagerAdapter!=null){
    		pageView.clear();
    		System.gc();
    		pageView.addAll(templetPageView);
    		viewPagerAdapter.updatePageView(pageView);
    		viewPagerAdapter.notifyDataSetChanged();
    		customViewPage.setCurrentItem(0);
    		CurrentItemPage = 0;
    		if(llChoosePageView.getVisibility()==View.GONE){
    			llChoosePageView.setVisibility(View.VISIBLE);
    		}
    		tvCurrentPage.setText((CurrentItemPage+1)+"/"+pageView.size());
    	}else{
    		LogUtil.e("camdev", "viewPagerAdapter is null");
    	}
    }
    
    /**
     * 保存照片
     */
    private void savePhotoToSdCard(){
    	// Hidden before the screenshot so the counter bar is not captured in the saved picture.
    	llChoosePageView.setVisibility(View.GONE);
		// Captures the composed overlay area, that is the photo with the watermark page on top, as
		// one bitmap.
		Bitmap bitmap = PicUtil.getInstance().getScreenShot(frameScreenShotArea);
		// The current time in milliseconds keeps file names distinct between saves.
		String photoName=System.currentTimeMillis()+".jpg";
		File fileFolder=new File(SAVE_BASE_PATH);
	    if(!fileFolder.exists())
	      {fileFolder.mkdirs();}
		final String path=SAVE_BASE_PATH+photoName;
		// If writing to external storage fails, the same bitmap is written under the app cache
		// directory; if that also fails, no message appears and the share screen does not open.
		boolean isSave = BitmapUtils.saveFile(bitmap,path);
		if(isSave){	
			Toast.makeText(getActivity(), "保存成功!", Toast.LENGTH_SHORT).show();		
			// Recycled after the write; from here on only the file path is used.
			bitmap.recycle();
			insertImageToMedia(path,photoName);
		}else{
			String saveBasePath = getActivity().getCacheDir().getAbsolutePath()+"/mengpai/"+"waterphoto/";
			String fileSavePath=saveBasePath+photoName;
			boolean isSaveSuccess = BitmapUtils.saveFile(bitmap,fileSavePath);
			if(isSaveSuccess){
				Toast.makeText(getActivity(), "图片保存本地失败,但也可分享哦,请检测默认存储位置与存储空间!", Toast.LENGTH_LONG).show();
				bitmap.recycle();
				insertImageToMedia(fileSavePath, photoName);
			}
	    }
	 }
	
	/**
	 * 将生成的图片插入到相册
	 */
    private void insertImageToMedia(final String path,String name){
    	// Marks the album thumbnail for refresh on the next onResume, reports which material was
    	// used, asks the media scanner to index the file, and opens WXEntryActivity with the path.
    	isLoadAlbumPicture = true;
	    sendMaterialUseRecordInfo();
		MediaScannerConnection.scanFile(getActivity(), new String[] { path }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
		});
		// Makes surfaceDestroyed hide the photo area, so the screen shows preview mode after the
		// share screen.
		isNeedGone = true;
		Intent intent=new Intent();
		intent.setClass(getActivity(),WXEntryActivity.class);
		intent.putExtra("path", path);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    
    private void sendMaterialUseRecordInfo(){
		List<ClientQueryMaterialDetailList> materialDetailList = MeterialDeatailDataOperation.queryMaterialDetailList(getActivity(),
				MaterialFragment.groupId);
		// Reports the detail id whose index equals the current page, so the list order is taken to
		// match the page order.
		if(materialDetailList!=null&&materialDetailList.size()!=0){
			TestSendActivity.getClientMaterialUseRecordInfo(getActivity().getApplicationContext(), 
					materialDetailList.get(CurrentItemPage).getMaterial_detail_id());
		}
    }
	
    /*重新显示相机界面*/
    private void showCamera(){
    	// judgeMethod restores the filter and reopens the camera first; the rest switches the
    	// controls from photo mode back to preview mode.
    	judgeMethod();
    	if(llChoosePageView.getVisibility()==View.GONE){
    		llChoosePageView.setVisibility(View.VISIBLE);
    	}
    	if(!bottomTakePicImage.isClickable()){
    		bottomTakePicImage.setClickable(true);
    	}
    	ivFrontBackCamera.setVisibility(View.VISIBLE);
		relativeTakePic.setVisibility(View.VISIBLE);
		relativePicLib.setVisibility(View.VISIBLE);
    	llShowPhotoArea.setVisibility(View.GONE);
    	relativeSharePhoto.setVisibility(View.GONE);
    	relativeCameraShow.setVisibility(View.GONE);
	}
    
    /*恢复滤镜并按需重新打开摄像头*/
    private void judgeMethod(){
    	// checkId 0 means no filter; any other value restores that filter's overlay, which
    	// receiveIntentData reset to entry 0 when photo mode began.
    	if(PopFilter.checkId!=0){
    		filterView.setImageDrawable(getActivity().getResources().
    				getDrawable(FilterParame.filterMaterials[PopFilter.checkId]));
    	}
    	if(!isSurfaceCreated){
    		isSurfaceCreated = true;
    	}
    	// When onResume has set it false, the camera is not opened here and opening is left to
    	// startCamera from the surface callbacks; the flag is then set back for the next call.
    	if(isNeedChangeFB){
    		if(isCameraFB){
    			openFacingFrontBackCamera(true);
    		}else{
    			CameraFragment.this.openFacingFrontBackCamera(false); 
    		}
    	}else{
    		isNeedChangeFB = true;
    	}
    	if(isCameraFB){
    		ivFalshLampb.setVisibility(View.VISIBLE);
    	}else{
    		ivFalshLampb.setVisibility(View.GONE);
    	}
    }
    
	/**快门回调*/
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		// Plays the shutter sound through shootSound, which does nothing once the fragment has no
		// activity.
		public void onShutter() {
			// 按下快门瞬间会执行此处代码
			CameraFragment.this.shootSound(getActivity(),
					R.raw.fastshutter);
		}
	};

	/**
	 * 拍照
	 */
	private void takePic(){
		if (mCamera != null) {
			// Flash is only set for the back camera, and only when the camera reports a list of
			// supported flash modes.
			if(isCameraFB){
				List<String> flashModes = cameraParams.getSupportedFlashModes();
				if(flashModes!=null){
					switch(flashState){
					case 1:
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						break;
					case 2:
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						break;
					case 3:
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
						break;
						default:
							break;
					}
					mCamera.setParameters(cameraParams);
				}
			}
			// No raw callback is passed; only the JPEG data reaches PictureCallbackImp.
			mCamera.takePicture(shutterCallback, null, new PictureCallbackImp());
		}
	}
	
	// 检查硬件是否有摄像头
	private boolean CheckCameraHardware(Context mContext) {
		if (mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 播放快门声音/对焦声音
	 * @param activity
	 */
	public void shootSound(Activity activity,int id) 
	{
		// A fragment that is no longer attached has no activity, so no sound plays; each sound
		// gets its own player.
		if(activity!=null){
		// A new player is created for every sound and released once it has played.
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, id);//默认路径为res/raw/
	    mediaPlayer.setLooping(false);
	    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	    mediaPlayer.start();
	}
}
	
	public Camera.AutoFocusCallback mAutoFocusCallback;
	
	/**
	 * Only while a preview is running, stores a callback in mAutoFocusCallback that plays the
	 * focus sound when focusing succeeded and isPlay is true.
	 */
	public void cameraFocus(final Activity activity,final boolean isPlay){
		if(isPreview&&mCamera!=null){
			mAutoFocusCallback = new Camera.AutoFocusCallback()
			{
				public void onAutoFocus(boolean success, Camera camera)
				{
					if (success && isPlay)
					{
						shootSound(activity, R.raw.focus_success);
					}
				}
			};
		}
	}
	
	private class PictureCallbackImp implements Camera.PictureCallback{

		@SuppressWarnings("deprecation")
		@Override
		public void onPictureTaken(final byte[] data, Camera camera) {
			// Decoding and rotating run off the main thread. The null-data branch posts its Toast
			// to the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (data != null){
						boolean isMirror;
						int degrees;
						// The back camera is rotated 90 degrees and flagged isMirror true; the
						// front camera is rotated 270 degrees and flagged false;
						// ScreenShotActivity receives the flag.
						if(isCameraFB){
							isMirror = true;
							degrees = 90;
						}else{
							isMirror = false;
							degrees = 270;
						}
						// Decodes the JPEG bytes scaled toward the 3:4 surface size before
						// rotating, which keeps the bitmap small.
						takePicBitmap = BitmapUtils.scaleImageByWidthAndHeight( data,surfaceViewWidth,
								surfaceViewHeight,2 );
						Matrix matrix = new Matrix();
						matrix.preRotate(degrees);
						takePicBitmap = BitmapUtils.getBitmap(takePicBitmap, takePicBitmap.getWidth(),takePicBitmap.getHeight(),matrix);
						// The App object carries the bitmap to ScreenShotActivity and, after
						// result code 3, back to receiveIntentData.
						app.setBitmap(takePicBitmap);
						//跳转到截图界面
						Intent intent = new Intent(getActivity(),ScreenShotActivity.class);
						intent.putExtra("fromActiviy", "cameraPage");//相机界面
						intent.putExtra("multiple",1);
						intent.putExtra("isMirror",isMirror);
						// Request code 3 returns through the third case of onActivityResult.
						startActivityForResult(intent,3);
						System.gc();
					}else{
						// Toasts must be shown on the main thread, so the failure message is
						// posted to the handler.
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(getActivity(), "拍照失败!",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	}

	/**初始化相机camera*/
	private void startCamera(){
		// Allocated before openFacingFrontBackCamera, which fills it for every camera index it
		// checks.
		cameraInfo = new Camera.CameraInfo();
		// False after a photo result, so the surface callbacks do not reopen the camera while a
		// photo is displayed.
		if(isSurfaceCreated){
		// 设备是否支持摄像头
				if (CheckCameraHardware(getActivity())) {
					Log.i(TAG, "设备支持摄像头功能！");
					if(isCameraFB){
						openFacingFrontBackCamera(true);
					}else{
						openFacingFrontBackCamera(false);
					}
					initCamera();// 若设备支持摄像头，则初始化相机
				} else {
					Toast.makeText(getActivity(),
							"很抱歉，您的设备不支持摄像头功能！", Toast.LENGTH_LONG).show();
				}
		}
	}
	
	/**
	 * Reads the camera's parameters, asks for JPEG at quality 100 and the lowest preview frame
	 * rate, picks preview and picture sizes through CameraUtil, uses continuous focus when offered
	 * and sizes the zoom bar; the first success builds the pager with the focus panel.
	 */
	private void initCamera(){
		if(mCamera!=null){
			cameraParams = mCamera.getParameters();
			cameraParams.setPictureFormat(PixelFormat.JPEG);
			
			cameraParams.setPreviewFrameRate(getMinPreviewFrameRate());
			cameraParams.setJpegQuality(100);
			// 选择合适的预览尺寸
			List<Camera.Size> preSize = cameraParams.getSupportedPreviewSizes();
			Camera.Size previewSize = CameraUtil.getInstance()
					.getPreviewSize(preSize,surfaceViewWidth);
			cameraParams.setPreviewSize(previewSize.width, previewSize.height);
			
			List<Camera.Size> picSize = cameraParams.getSupportedPictureSizes();
			Camera.Size pictureSize = CameraUtil.getInstance()
					.getPictureSize(picSize, HomePageActivity.screenWidth);
			cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
			
			if(cameraParams != null && isSupportFocusMode()){
				//设置自动连续对焦
				cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			mCamera.setParameters(cameraParams);
			// The seek bar covers 0..maxZoom, so a maximum of 30 gives 31 zoom steps.
			int maxzoom= cameraParams.getMaxZoom();
			mseekbar.setMax(maxzoom);
			if(isOpenCameraSuccess&&isCameraLoad){
				initViewPage(true);
				isOpenCameraSuccess = false;
				isCameraLoad = false;
			}else{
				// Relies on the adapter that an earlier initViewPage built, either here or in
				// receiveIntentData.
				if(cameraParams!=null) viewPagerAdapter.setBooleanFocus(isSupportFocusModeAuto());
			}
		}
	}
	/*判断是否自动对焦模式*/
		private boolean isSupportFocusModeAuto(){
			// Scans the supported focus modes for FOCUS_MODE_AUTO; the result tells the adapter
			// whether tap-to-focus can apply.
			List<String> focusModes = cameraParams.getSupportedFocusModes();
			for(String tempMode : focusModes){
				if(Camera.Parameters.FOCUS_MODE_AUTO.equals(tempMode)){
					return true;
				}
			}
			return false;
		}
		/*判断是否持续对焦模式*/
		private boolean isSupportFocusMode(){
			// Same scan for FOCUS_MODE_CONTINUOUS_PICTURE, which initCamera enables when it is
			// found.
			List<String> focusModes = cameraParams.getSupportedFocusModes();
			for(String tempMode : focusModes){
				if(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(tempMode)){
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Returns the lowest supported preview frame rate, or 5 when the camera lists none: rates
		 * 30, 15, 24 sort to 15, 24, 30 and give 15.
		 */
		private int getMinPreviewFrameRate(){
			int numRate = 5;
			List<Integer> rateList = cameraParams.getSupportedPreviewFrameRates();
			if(rateList!=null&&rateList.size()>0){
				int rates[] = new int[rateList.size()];
				for(int i=0;i<rateList.size();i++){
					rates[i] = rateList.get(i);
				}
				//对帧率排序（从小到大）
				 Arrays.sort(rates);
				 numRate = rates[0];
			}
			return numRate;
		}
	   	/**
	   	 * 将surfaceView显示在屏幕上
	   	 * @param key true:后台摄像头 false:前置摄像头
	   	 */
		@SuppressLint("NewApi")
		private void openFacingFrontBackCamera(boolean key){
			// Opens a camera only when none is open; for the back camera a failed open is printed
			// and the loop tries the next index, and the first back camera that opens ends it.
			if(key){
	    		if(mCamera==null){
					int cameraCount = Camera.getNumberOfCameras();
					// The loop stops at the first camera with the wanted facing that opens.
					for(int camIdx = 0;camIdx < cameraCount;camIdx++){
						Camera.getCameraInfo(camIdx,cameraInfo);
						if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_BACK){
							try{
								// Set before open, so the flag reads back-camera even when this
								// open throws.
								isCameraFB = true;
								mCamera = Camera.open(camIdx);
								break;
							}catch(Exception exception){
								exception.printStackTrace();
							}
						}
					}
	    		}
	 		}else{
	    		if(mCamera==null){
	    			int cameraCount = Camera.getNumberOfCameras();
					for(int camIdx = 0;camIdx < cameraCount;camIdx++){
						Camera.getCameraInfo(camIdx,cameraInfo);
						if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT){
							try{
								// The focus-distance panel is hidden as soon as a front camera is
								// found.
								if(relativeFocusDistance.getVisibility()==View.VISIBLE){
					    			relativeFocusDistance.setVisibility(View.GONE);
					    		}
								isCameraFB = false;
								isFront = true;
								mCamera = Camera.open(camIdx);
								break;
							}catch(RuntimeException exception){
								exception.printStackTrace();
								// A front camera that fails to open ends the call with no preview
								// started.
								return;
							}
						}
					}
					// isFront stays false only if no front camera has opened in this or an earlier
					// call; then the back camera is opened instead and a toast says there is no
					// front camera.
					if(!isFront){
						openFacingFrontBackCamera(true);
						Toast.makeText(getActivity(), "无前置摄像头!", Toast.LENGTH_LONG).show();
						return;
					}
	    		}
	    	}
			// Attaches the surface, sets the display rotation from CommonUtil and starts the
			// preview; if attaching the surface throws IOException, the camera is released.
			try {
				if(mCamera!=null){
					mCamera.setPreviewDisplay(surfaceHolder);
					mCamera.setDisplayOrientation(CommonUtil.getPreviewDegree(getActivity()));
					mCamera.startPreview();
					isPreview = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
				stopCamera();
			}
		}
    
		//根据App中保存的图片判断是否显示图片界面
		private void receiveIntentData(boolean isNeedJudge){
			// With true (startup) the App must already hold a bitmap; with false (photo result) it
			// always goes on, stops the camera, resets the filter, and shows the bitmap with no
			// rotation and no flip.
			if(isNeedJudge&&app.getBitmap()==null)return;
			stopCamera();
			//如果filterView控件绑定了滤镜文件，则重新设置为默认图片
			if(PopFilter.checkId!=0){
				filterView.setImageDrawable(getActivity().getResources().
						getDrawable(FilterParame.filterMaterials[0]));
			}
			
			allBitmap = CommonUtil.getBitmapByInputStream(app.getBitmap());
			showBitamp(0,true,allBitmap);		
			// The first entry into photo mode builds the pager here, without the focus panel, and
			// initCamera later only refreshes the focus flag.
			if( isCameraLoad ){
				initViewPage(false);
				isCameraLoad = false;
			}
		}
	
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A result with no intent is ignored for all three request codes.
			if( data == null ) return;
			switch( requestCode ){
			case 1:
				try{
					// Cleared so the onResume that follows does not switch back to preview mode;
					// the picked image goes to ScreenShotActivity with multiple 2 and request code
					// 3.
					isResume = false;
					Uri originalUri = data.getData();
					String path = BitmapUtils.getPath(getActivity().getApplicationContext(),
							                         originalUri);
					Intent intent= new Intent(getActivity(), ScreenShotActivity.class);
					intent.putExtra("fromActiviy", "cameraPage");
					intent.putExtra("multiple",2);
					intent.putExtra("path", path);
					intent.putExtra("isMirror",true);
					startActivityForResult(intent,3);
            } catch (Exception e) {  
                 e.printStackTrace();  
             } 
				break;
			//定位界面返回
			case 2:
				isResume = false;
				// The chosen address is written into every page, not only the visible one.
				String address = data.getExtras().getString("address");
				int size = pageView.size();
				for(int i=0;i<size;i++){
					View allView = pageView.get(i);
					TempletUtil.getCurrentView(TempletUtil.pageItems.get(i), allView, true, address);
				}
				break;
		      //截图界面返回
			case 3:
				// isPhoto true means an image came back: preview mode is left, and
				// isSurfaceCreated false keeps startCamera from reopening the camera.
				boolean isPhoto = data.getExtras().getBoolean("isPhoto");
				if(isPhoto){
					isResume = false;
					isSurfaceCreated = false;
					receiveIntentData(false);
				}
				break;
			}
		}
		
		/**
		 * Hides the camera controls, shows the photo area, rotates the bitmap by scroll degrees
		 * and, when mirror is false, flips it horizontally around its centre, such as (400, 300)
		 * for an 800x600 bitmap.
		 */
		private void showBitamp(int scroll,boolean mirror,Bitmap bitmap){
			if(relativeFocusDistance.getVisibility()==View.VISIBLE){
				relativeFocusDistance.setVisibility(View.GONE);
			}
	    	//隐藏布局，显示本地图片
	    	relativeTakePic.setVisibility(View.GONE);
			ivFalshLampb.setVisibility(View.GONE);
			ivFrontBackCamera.setVisibility(View.GONE);
			relativePicLib.setVisibility(View.GONE);
	    	llShowPhotoArea.setVisibility(View.VISIBLE);
	    	relativeSharePhoto.setVisibility(View.VISIBLE);
	    	relativeCameraShow.setVisibility(View.VISIBLE);	
			Matrix matrix = new Matrix();
			matrix.preRotate(scroll);
			//镜像，以宽度/2,高度/2为中心
			if(!mirror){
				matrix.postScale(-1,1,bitmap.getWidth()/2, bitmap.getHeight()/2);
			}
			Bitmap bitmap1 = BitmapUtils.getBitmap(bitmap, bitmap.getWidth(),
					bitmap.getHeight(),matrix);
			ivShowPhoto.setImageBitmap(bitmap1);
		}
	
		/**
		 * 关闭相机
		 */
		private void stopCamera(){
			// Does nothing when no camera is open, so it can be called repeatedly.
			if(mCamera!=null){
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
				isPreview = false;
			}
		}
	
		@Override
		public void onDestroy() {
			super.onDestroy();
			stopCamera();
			if(takePicBitmap!=null&&!takePicBitmap.isRecycled()){
				takePicBitmap.recycle();
				takePicBitmap = null;
			}
			if(allBitmap!=null&&!allBitmap.isRecycled()){
				allBitmap.recycle();
				allBitmap = null;
			}
			if(app.getBitmap()!=null){
				app.setBitmap(null);
			}
			System.gc();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Static fields outlive the view, so they are cleared here and the back camera is
			// chosen again for the next view.
			pageView.clear();
			TempletUtil.pageItems.clear();
			ivAnimFous = null;
			customViewPage = null;
			cameraParams = null;
			relativeFocusDistance = null;
			llShowPhotoArea = null;
			isCameraFB= true;
			isPreview = false;
		}
	
		public boolean isFirstPage() {
			return customViewPage.getCurrentItem() == 0;
		}

		/**
		 * With no pages this compares against -1, so an empty pager never counts as being on its
		 * last page.
		 */
		public boolean isEndPage() {
			return customViewPage.getCurrentItem() == pageView.size() - 1;
		}
	
		private class WatermarkOnPagerChangeListener
				implements ViewPager.OnPageChangeListener{

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// A page swipe first closes any open side menu, then tells the registered listener
				// and updates the counter.
				if(SlidingMenu.mMenuView.getVisibility()==View.VISIBLE&&SlidingMenu.isShowLeft){
					SlidingActivity.mSlidingMenu.showLeftView();
				}
				if(SlidingMenu.mMaterialView.getVisibility()==View.VISIBLE&&SlidingMenu.isShowRight){
					SlidingActivity.mSlidingMenu.showRightView();
				}
				if(pageChangeListener!=null){
					pageChangeListener.onPageSelected(position);
				}
				CurrentItemPage = position;
				tvCurrentPage.setText((CurrentItemPage+1)+"/"+pageView.size());
			}
		}
		
		public void setPageChangeListener(IPageChangeListener listener) {
			this.pageChangeListener = listener;
		}

		public interface IPageChangeListener {
			public void onPageSelected(int id);
		}
	  
	    /**
	     * Turns each control icon by the same angle so the icons stay upright as the device
	     * rotates.
	     */
	    public void sensorDegrees(int degrees){
	    	ivFrontBackCamera.setOrientation(degrees, true);
	    	ivFalshLampb.setOrientation(degrees, true);
	    	ivSidebar.setOrientation(degrees, true);
	    	bottomWaterwarkLibImage.setOrientation(degrees, true);
	    	bottomPicLibImage.setOrientation(degrees, true);
	    	bottomFixedPosImage.setOrientation(degrees, true);
	    	bottomCameraImage.setOrientation(degrees, true);
	    	bottomFixedPosImage.setOrientation(degrees, true);
	    	bottomSharePhotoImage.setOrientation(degrees, true);
	    	bottomTakePicImage.setOrientation(degrees, true);
	    	bottomFilterImage.setOrientation(degrees, true);
	    }
	    
	    @SuppressLint("HandlerLeak")
	    Handler handler = new Handler(){
	    	// Set by a network-unavailable message (33) and used up by the next relocation message
	    	// (23), so the relocating dialog appears once per network failure.
	    	boolean isExecute = false;
	    	
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 33:
					Log.i("LOG", "网络连接不可用!");
					Toast.makeText(getActivity(), "网络连接不可用!", Toast.LENGTH_LONG).show();
					isExecute = true;
					break;
				case 18://定位
					// Message 18 reloads the template pages in place only once the App holds a
					// non-empty city.
					if( app.getCity() == null || app.getCity().equals("")){
						Log.i("LOG","接收App handler数据");
						break;
					}
					addDefaultTemplet(true);
					break;
					//滤镜
				case Constant.STATIC_FILTER_CHOOSED:
					// arg1 is the index the user picked in the filter popup; its overlay image is
					// placed over the preview.
					int position = msg.arg1;//用户点击的下标
					FilterParame filter = new FilterParame();
					FilterParame.Parame parame = filter.getFilterparame(position);
					filterView.setImageResource(parame.getFilterResource());
					break;
				case 777:
					tvOpenningCameraPage.setVisibility(View.GONE);
					llTopFlashLamp.setVisibility(View.VISIBLE);
					llTopCameraTrade.setVisibility(View.VISIBLE);
					break;
				case 888://传感器
					int orientation = msg.arg1;//度数
					// Picks the nearest right angle, so 100 gives 90 and 200 gives 180; exactly 0,
					// 45, 135, 225 or 315 matches no range and leaves the icons as they were.
					if(orientation> 45 &&orientation < 135){
						sensorDegrees(90);
					}else if(orientation > 135 && orientation < 225){
						sensorDegrees(180);
					}else if(orientation > 225 && orientation < 315){
						sensorDegrees(270);
					}else if((orientation > 315 && orientation < 360) ||
							(orientation > 0 && orientation < 45)){
						sensorDegrees(0);
					}
					break;
				case 23://定位
					if(isExecute&&app.getCity().equals("")){
						Log.i("LOG","重新定位");
						PrintAlertUtil.showToastDialog("正在重新定位中...");
						isExecute = false;
					}
					break;
				}
				super.handleMessage(msg);
			}	
	    };
	    
	    private void initReceiver(){
	    	// The receiver is given the handler so it can post message 33 when the network goes
	    	// away.
	    	networkReceiver = new NetWorkReceiver(getActivity().getApplicationContext(),handler);
	    	networkReceiver.registerReceiver();
	    }
	    
	    private void enterAlbum(int requestCode){
	    	// Opens a picker for openable images; the chosen image comes back with request code 1.
	    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent.putExtra("return-data", true);
            startActivityForResult(intent, requestCode);
	    }

		@Override
		public void onPause() {
			//取消传感器注册
			sensorManager.unregisterListener(orientationListener);
			networkReceiver.onPause();
			super.onPause();
			MobclickAgent.onPageEnd(mPageName);
		}
	    
	    @SuppressWarnings("deprecation")
		@Override
		public void onResume(){
	  	  //注册传感器
	    	sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
	  	  	super.onResume();
	  	  	// On a return to this screen in preview mode, the preview controls come back without
	  	  	// judgeMethod reopening the camera, and the album thumbnail is refreshed after a save.
	  	  	if(isResume&&llShowPhotoArea.getVisibility()==View.GONE){
	  	  		isNeedChangeFB = false;
	  	  		showCamera();
	  	  		if(isLoadAlbumPicture){
	  	  			setAlbumImage();
	  	  			isLoadAlbumPicture = false;
	  	  		}
	  	  	}
	  	  	// Skipped on the first resume, since initReceiver has just registered the receiver.
	  	  	if(isFirst) networkReceiver.onResume();
	  	  	if(isExcuteAlbum){
	  	  		enterAlbum(1);
	  	  		isExcuteAlbum = false;
	  	  	}
	  	  	isFirst = true;
	  	  	isResume = true;
	  	  	TestinAgent.onResume(app.getApplicationContext());
	  	  	MobclickAgent.onPageStart(mPageName);
		}
	   
		@Override
		public void onStop() {
			super.onStop();
			TestinAgent.onStop(app.getApplicationContext());
		}
		
		//surface回调
		@SuppressLint("NewApi") private class SurfaceViewCallbackImp implements SurfaceHolder.Callback{

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
				// The first surfaceChanged starts the camera; afterwards surfaceCreated does, so a
				// surface that comes back after being destroyed gets a camera again.
				if(!isExcuteStartCamera){
					startCamera();
					isExcuteStartCamera = true;
				}
				try{
					if(mCamera!=null){
						cameraFocus(getActivity(),false);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if(isExcuteStartCamera){
					startCamera();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// The camera is released whenever the surface goes away, and after a save the
				// photo area is hidden so the screen returns to preview mode.
				stopCamera();
				if(isNeedGone){
					llShowPhotoArea.setVisibility(View.GONE);
					isNeedGone = false;
				}
			}
		}
}
