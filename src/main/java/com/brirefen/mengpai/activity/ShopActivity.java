/*
 * Hosts three store pages as child activities inside a TabHost run by a LocalActivityManager, with
 * a bottom radio group choosing the page. Checking a radio button switches the tab by its tag, and
 * each tab change slides an indicator bar by a third of the screen width per tab. The activity's
 * resume, pause, stop and destroy are forwarded to the manager. On finish, it sets a flag on
 * MaterialFragment when the caller passed isNeedChange.
 */
package com.brirefen.mengpai.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.fragment.MaterialFragment;

/**
 * 素材商城界面，主要有素材管理、社区下载、套装下载组成，使用一个底部导航栏的方式来转换
 */
public class ShopActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static, so other classes can reach the download tab button. It holds the view of the last
	 * ShopActivity created, until that one is destroyed.
	 */
	public static RadioButton shopDownloadRadioButton;
	public RadioButton shopManageRadioButton;
	public RadioButton shopComboRadioButton;
	private TabHost tabHost;
	/**
	 * Index of the tab the indicator last moved to, and so the start of its next slide; tabs are
	 * numbered 0, 1 and 2 in the order they are added.
	 */
	private int mPreviousTab = 0;
	private View mTabIndicator;
	private Intent shopDownload;
	private Intent shopManage;
	private Intent shopCombo;
	/**
	 * Comes from the isNeedChange extra and is false when the extra is absent.
	 */
	private boolean isNeedChange;
	private LocalActivityManager activityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);	
		initTopBarForCenterPicture(R.drawable.material_lib);
	    // The tabs are built before the radio listener is set, because onCheckedChanged switches
	    // tabHost.
	    initTabHost(savedInstanceState);
	    //监听底部按钮变化
		((RadioGroup) findViewById(R.id.tab_radiogroup))
				.setOnCheckedChangeListener(this);
		//底部线标题
		mTabIndicator = findViewById(R.id.tabIndicator);
	    //商店下载（社区）
		shopDownloadRadioButton = (RadioButton) findViewById(R.id.shopDownload);
		//商店管理
		shopManageRadioButton = (RadioButton) findViewById(R.id.shopManage);
		//商店套餐
	    shopComboRadioButton = (RadioButton) findViewById(R.id.shopCombo);
	    receiveIntnentData();
	}
	// 接收传递的数据
		private void receiveIntnentData() {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
			isNeedChange = bundle.getBoolean("isNeedChange");	
	
			}

		}
   //初始化tab菜单标签
	private void initTabHost(Bundle savedInstanceState) {
		// 得到tabhost控件
		tabHost = (TabHost) findViewById(R.id.my_tabhost);
		// Not single mode, so each tab keeps its own child activity; the manager gets the saved
		// state before the TabHost uses it to start the tab activities.
		activityManager = new LocalActivityManager(this, false);
		// 将ActivityManager的状态设置成启动状态
		activityManager.dispatchCreate(savedInstanceState);
		// 将ActivityManager设置为TabHost的管理器
		tabHost.setup(activityManager);
		// 以下是为每一个Tab准备一个启动的Activity
		shopDownload = new Intent(this, ShopDownload.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shopManage = new Intent(this, ShopManage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shopCombo = new Intent(this, ShopCombo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// These tag strings must match the ones in onCheckedChanged, and the order of adding fixes
		// each tab's index for the indicator.
		tabHost.addTab(buildTagSpec("ShopDownload", "ShopDownload",
				R.drawable.logo, shopDownload));
		tabHost.addTab(buildTagSpec("ShopManage", "ShopManage",
				R.drawable.logo, shopManage));
		tabHost.addTab(buildTagSpec("ShopCombo", "ShopCombo",
				R.drawable.logo, shopCombo));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				int curTab = tabHost.getCurrentTab();
				// Slides from the old tab's slot to the new one: on a 1080 wide screen, going from
				// tab 0 to tab 2 moves from 0 to 720, and fillAfter keeps the bar there after the
				// 200 ms animation.
				int moveDiatance = HomePageActivity.screenWidth / 3;
				// 让mTabIndicator平移到当前标签的位置
				TranslateAnimation transAni = new TranslateAnimation(
						mPreviousTab * moveDiatance, curTab * moveDiatance, 0f,
						0f);
				transAni.setDuration(200);// 动画执行时间
				transAni.setFillAfter(true);
				// 将动画作用在这个View上
				mTabIndicator.startAnimation(transAni);
				mPreviousTab = curTab;
			}
		});

	}

	// builds tag：
	private TabHost.TabSpec buildTagSpec(String tagName, String tagLable,
			int icon, Intent content) {
		return tabHost.newTabSpec(tagName).setIndicator(
				tagLable,
				getResources().getDrawable(icon))
				.setContent(content);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the three buttons leaves the current tab unchanged.
		switch (checkedId) {
		// 切换到对应的标签页
		case R.id.shopDownload:
			tabHost.setCurrentTabByTag("ShopDownload");
			break;
		case R.id.shopManage:
			tabHost.setCurrentTabByTag("ShopManage");
			break;
		case R.id.shopCombo:
			tabHost.setCurrentTabByTag("ShopCombo");
			break;
		}
	}
	// The tab activities follow this activity's lifecycle, as in an ActivityGroup.
	@Override
	public void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The finishing state tells the manager whether the child activities are going away as
		// well.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
		// Clears the shared button only while it still refers to this activity's view, so the
		// button of a ShopActivity created later is left in place.
		if (shopDownloadRadioButton == findViewById(R.id.shopDownload)) {
			shopDownloadRadioButton = null;
		}
	}

	@Override
	public void finish(){
		super.finish();
		if(isNeedChange){
			MaterialFragment.isSlideRight = true;
		}
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
}
