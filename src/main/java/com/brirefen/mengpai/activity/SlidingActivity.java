/*
 * Hosts a three-pane sliding screen, with a menu pane on the left, a camera pane in the center and
 * a material pane on the right, each filled by a fragment in one transaction. mSlidingMenu and
 * leftFragment are static and are read by other classes such as MaterialFragment, and onDestroy
 * clears both. First-run guide images cover the panes until tapped. The center fragment's page
 * changes decide which side may be slid open, and the back key closes the guide, then an open
 * pane, before finishing.
 */
package com.brirefen.mengpai.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.fragment.CameraFragment;
import com.brirefen.mengpai.activity.fragment.MaterialFragment;
import com.brirefen.mengpai.activity.fragment.MenuFragment;
import com.brirefen.mengpai.sharedpreferences.StatisticInfoFile;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.view.SlidingMenu;
import com.testin.agent.TestinAgent;

public class SlidingActivity extends BaseFragmentActivity{

	public static SlidingMenu mSlidingMenu;
	MaterialFragment rightFragment;
	public static MenuFragment leftFragment;
	CameraFragment centerFragment;
	private ImageView userGuide_imageview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_main);
		userGuide_imageview=(ImageView) findViewById(R.id.userGuide_imageview);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		mSlidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.menu_frame, null));
		mSlidingMenu.setRightView(getLayoutInflater().inflate(R.layout.material_detail_frame, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.camera_page_frame, null));
		
		isFirstGoIn();//判断是否第一次打开，用以展示引导图
		
		// The SlidingMenu posts state messages here; only STATE_OPEN_RIGHT_MENU is acted on.
		mSlidingMenu.setHandler(handler);
		FragmentTransaction fragmetTransaction = getSupportFragmentManager().beginTransaction();
		leftFragment=new MenuFragment();
		fragmetTransaction.replace(R.id.left_frame, leftFragment);
		
		rightFragment = new MaterialFragment();
		fragmetTransaction.replace(R.id.right_frame,rightFragment);
		
		centerFragment = new CameraFragment();
		fragmetTransaction.replace(R.id.center_frame, centerFragment);
		
		// commit is asynchronous, so the fragments have not created their views by the time
		// initListener runs below.
		fragmetTransaction.commit();
		
		initListener();
	}

	/**
	 * 是否为第一次进入
	 */
	private void isFirstGoIn() {
		// Only a tap on the guide clears the stored flag. Hiding it with the back key leaves the
		// flag set, so the guide shows again on the next open.
		final StatisticInfoFile share=new StatisticInfoFile(this);
		if(share.getIsFirstOpenSlidingActivity()){//是第一次
			userGuide_imageview.setVisibility(View.VISIBLE);
			userGuide_imageview.setBackgroundResource(R.drawable.user_guide1);
			userGuide_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					userGuide_imageview.setVisibility(View.GONE);
					share.setIsFirstOpenSlidingActivity(false);
				}
			});
		}
	}

	public void showLeft() {
		mSlidingMenu.showLeftView();
	}
	
	public void showRight(){
		mSlidingMenu.showRightView();
		isFirstGoRightMenu();
	}
	

	/**
	 * 是否为第一次进入打开右侧菜单
	 */
	private void isFirstGoRightMenu() {
		final StatisticInfoFile share=new StatisticInfoFile(this);
		if(share.getIsFirstOpenRightMenu()){//是第一次
			userGuide_imageview.setVisibility(View.VISIBLE);
			userGuide_imageview.setBackgroundResource(R.drawable.user_guide2);
			userGuide_imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					userGuide_imageview.setVisibility(View.GONE);
					share.setIsFirstOpenRightMenu(false);
				}
			});
		}
	}

	/**
	 * Dispatches by view id: ll_top_sidebar opens the left pane and relative_waterLib_layout opens
	 * the right one. Its public (View) signature is the one android:onClick layout attributes
	 * call.
	 */
	public void sideslipOnClick(View v){
		switch(v.getId()){
		case R.id.ll_top_sidebar:
			showLeft();
			break;
		case R.id.relative_waterLib_layout:
			showRight();
			break;
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.STATE_OPEN_RIGHT_MENU:// 右侧菜单打开时，判断是否需要展示右侧菜单的引导图
				isFirstGoRightMenu();
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void initListener() {
		// 监听页面滑动，当为第一页或最后一页，开放相应的滑动功能
		centerFragment
				.setPageChangeListener(new CameraFragment.IPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The first flag is set only on the first page and the second only on the
						// last; any middle page turns both off.
						if (centerFragment.isFirstPage()) {
							mSlidingMenu.setCanSliding(true, false);
						} else if (centerFragment.isEndPage()) {
							mSlidingMenu.setCanSliding(false, true);
						} else {
							mSlidingMenu.setCanSliding(false, false);
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the static references so they no longer hold the destroyed activity's views; code
		// reading these fields afterwards gets null.
		mSlidingMenu = null;
		leftFragment = null;
	}

	@Override
	public void finish() {
		// Applies to every finish, including the one from onBackPressed.
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**如果引导图或菜单打开，则返回先关闭它们*/
	@Override
	public void onBackPressed() {
		// Checks run in order, so with both the guide and a pane open, one back press only hides
		// the guide.
		if (userGuide_imageview.getVisibility()==View.VISIBLE) {
			userGuide_imageview.setVisibility(View.GONE);
		} else if (SlidingMenu.mMenuView.getVisibility() == View.VISIBLE&&SlidingMenu.isShowLeft==true) {
			mSlidingMenu.showLeftView();
		}else if(SlidingMenu.mMaterialView.getVisibility() == View.VISIBLE&&SlidingMenu.isShowRight==true){
			mSlidingMenu.showRightView();
		}else {
			finish();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(getApplicationContext());
	}

}
