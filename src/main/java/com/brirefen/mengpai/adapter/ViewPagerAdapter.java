/*
 * Pages a caller-supplied list of views and turns taps on a page into camera actions. A touch
 * listener records where the finger went down, and the click listener that follows uses that
 * point. In camera mode with the photo area hidden, a tap opens a visible side menu, or otherwise,
 * when click-focus is on, plays a focus animation at the tap. When that animation ends, the
 * adapter applies the stored flash mode and auto focus through CameraFragment's static camera
 * fields. Because getItemPosition always reports POSITION_NONE, notifyDataSetChanged after
 * updatePageView rebuilds every page.
 */
package com.brirefen.mengpai.adapter;

import android.app.Activity;
import android.hardware.Camera;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.activity.fragment.CameraFragment;
import com.brirefen.mengpai.view.SlidingMenu;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<View> pageView;
	/**
	 * Set by the pager through setPrimaryItem and exposed by getPrimaryItem as the page currently
	 * shown.
	 */
	private View mCurrentView;

	/**
	 * 按下位置
	 */
	float x_down = 0;
	float y_down = 0;
	float oldDist = 1f;

	int mode = NONE;

	private static final int NONE = 0;
	/** 点击对焦动画 */
	protected Animation animation;
	public boolean isClickFocus;
	CameraFragment cameraFragment;

	public ViewPagerAdapter(Activity activity, List<View> commonViews) {
		this.activity = activity;
		this.pageView = commonViews;
		// Used only to run cameraFocus and to supply the auto-focus callback; the camera, its
		// parameters and flags are read from CameraFragment's static fields.
		cameraFragment = new CameraFragment();
	}

	public void updatePageView(List<View> lists) {
		// Takes effect on the pager only after notifyDataSetChanged, which then re-creates all
		// pages.
		this.pageView = lists;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

		mCurrentView = (View) object;

	}

	public View getPrimaryItem() {

		return mCurrentView;

	}

	@Override
	public int getCount() {
		return pageView != null ? pageView.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is keyed by its own view, which instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public int getItemPosition(Object object) {
		// Forces the pager to destroy and re-create every page on each data change, so a replaced
		// list is fully shown.
		return POSITION_NONE;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;
		// Positions past the end of the list fall back to the first view.
		if (position < pageView.size()) {
			view = pageView.get(position);
		} else {
			view = pageView.get(0);
		}
		final View mview = pageView.get(position);
		mview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x_down = event.getX();
				y_down = event.getY();
				// Returning false lets the event go on to click handling, whose focus point comes
				// from the coordinates saved here.
				return false;
			}
		});
		mview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当点击发海报区域不显示
				if (CameraFragment.isCameraFB) {
					if (CameraFragment.llShowPhotoArea.getVisibility() == View.GONE) {
						// Order matters: an open left menu is handled first, then the right menu,
						// and focus runs only when neither applies.
						if (SlidingMenu.mMenuView.getVisibility() == View.VISIBLE
								&& SlidingMenu.isShowLeft) {
							SlidingActivity.mSlidingMenu.showLeftView();
						} else if (SlidingMenu.mMaterialView.getVisibility() == View.VISIBLE
								&& SlidingMenu.isShowRight) {
							SlidingActivity.mSlidingMenu.showRightView();
						} else if (isClickFocus) {
							cameraFocus();
						}
					}
				}
			}
		});
		try {
			// A view can have only one parent, so it is detached from any previous container
			// before it is added; failures are printed and the view is still returned.
			if (pageView.get(position).getParent() == null) {
				container.addView(view);
			} else {
				((ViewGroup) pageView.get(position).getParent())
						.removeView(view);
				container.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public void setBooleanFocus(boolean boo) {
		isClickFocus = boo;
	}

	/**
	 * Sets isPreview false until the new parameters are applied, toggles the focus-distance panel,
	 * and places the focus icon at the recorded tap through its top-left margins: a tap at (120.7,
	 * 300.2) gives margins of 120 and 300.
	 */
	private void cameraFocus() {
		CameraFragment.isPreview = false;
		if (CameraFragment.relativeFocusDistance.getVisibility() == View.GONE
				&& CameraFragment.llShowPhotoArea.getVisibility() == View.GONE) {
			CameraFragment.relativeFocusDistance.setVisibility(View.VISIBLE);
		} else {
			CameraFragment.relativeFocusDistance.setVisibility(View.GONE);
		}
		CameraFragment.ivAnimFous.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((int) x_down, (int) y_down, 0, 0);
		CameraFragment.ivAnimFous.setLayoutParams(layoutParams);
		animation = AnimationUtils.loadAnimation(activity,
				R.anim.focus_scale_action);
		CameraFragment.ivAnimFous.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				CameraFragment.ivAnimFous.setVisibility(View.GONE);
				// 设置闪光
				List<String> flashModes = CameraFragment.cameraParams.getSupportedFlashModes();
				if (flashModes == null) {
					Log.i("LOG", "\u8be5\u8bbe\u5907\u4e0d\u652f\u6301\u95ea\u5149\u706f!");
				} else {
					// flashState 1 turns flash off, 2 turns it on and 3 sets auto; any other value
					// leaves the flash mode unchanged.
					switch (CameraFragment.flashState) {
					case 1:
						CameraFragment.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 关闭
						break;
					case 2:
						CameraFragment.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);// 打开
						break;
					case 3:
						CameraFragment.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);// 自动
						break;
					}
				}
				try {
					// 设置对焦状态
					CameraFragment.cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					CameraFragment.mCamera.setParameters(CameraFragment.cameraParams);
					// Runs only if setParameters did not throw; otherwise isPreview stays false
					// from the start of cameraFocus.
					CameraFragment.isPreview = true;
					cameraFragment.cameraFocus(activity, true);
					CameraFragment.mCamera.autoFocus(cameraFragment.mAutoFocusCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
