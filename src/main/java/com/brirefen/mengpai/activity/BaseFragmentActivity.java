/*
 * Base for the app's activities. onCreate records the screen size in pixels, ShowToast reuses one
 * Toast per activity, and the initTopBar methods set up the shared header. Each initTopBar variant
 * looks up common_nav_top_header, so a subclass must call setContentView with a layout holding
 * that view first; the header's left button finishes the activity. Resume, pause and stop report
 * to the Testin and Umeng analytics agents, all under the single page name "BaseFragmentActivity".
 */
package com.brirefen.mengpai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.app.App;
import com.brirefen.mengpai.widget.HeaderLayout;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Fixed here, so every subclass reports page start and end under this same name.
	 */
	private final String mPageName = "BaseFragmentActivity";
	/**
	 * Created lazily and then reused, so a new message replaces the text on screen instead of
	 * queueing another toast.
	 */
	Toast mToast;
	App mApplication;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected HeaderLayout mHeaderLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = App.getInstance();
		DisplayMetrics metric = new DisplayMetrics();
		// Screen size in pixels; subclasses can read mScreenWidth and mScreenHeight once
		// super.onCreate has run.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
	}

	public void ShowToast(final Activity activity, final String text) {
		// Empty or null text shows nothing; posting through runOnUiThread lets worker threads call
		// this method.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(activity, text,
								Toast.LENGTH_SHORT);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}

	public void ShowToast(final int resId) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The first toast is made with the application context; later calls only change
				// its text.
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), resId,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(resId);
				}
				mToast.show();
			}
		});
	}

	public void ShowLog(String msg) {
		Log.i("getapplocation", msg);
	}

	/**
	 * 初始化topbar 只放标题
	 * */

	public void initTopBarForOnlyTitle(String titleName) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_nav_top_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(titleName);

	}

	/**
	 * 初始化topbar 两边都放图片
	 * */
	public void initTopBarForBoth(int picId, int rightDrawableId,
			String text, HeaderLayout.onRightImageButtonClickListener listener) {
		// Both buttons take picId: the left one gets it with the back selector, and the right one
		// gets it with rightDrawableId, text and listener.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_nav_top_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(picId,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightButton(picId,
				rightDrawableId, text, listener);
	}

	/**
	 * 初始化topbar 左边文字右边边图片
	 * */
	public void initTopBarForBoth(String titleName, int rightDrawableId,
			HeaderLayout.onRightImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_nav_top_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightImageButton(titleName, rightDrawableId,
				listener);
	}

	/**
	 * 初始化topbar 中间文字
	 * */
	public void initTopBarForCenter(String titleName
			) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_nav_top_header);
		// Uses the two-button style, but sets only the left back button together with the title.
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		
	}

	/**
	 * 初始化topbar 中间图片
	 * */
	public void initTopBarForCenterPicture(int picId
			) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_nav_top_header);
		mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(picId,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		
	}

	public class OnLeftButtonClickListener implements
			HeaderLayout.onLeftImageButtonClickListener {

		@Override
		public void onClick() {
			// Every header back button finishes the current activity, which also runs any subclass
			// finish() override, such as a slide transition.
			BaseFragmentActivity.this.finish();
		}

	}

	/**
	 * Builds the intent from the application context; no transition is set here.
	 */
	public void startAnimActivity(Class<?> cla) {
		startActivity(new Intent(getApplicationContext(), cla));
	}

	public void startAnimActivity(Intent intent) {
		startActivity(intent);
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Skips when the window already asks for a hidden keyboard, and also when no view has
		// focus, since there is then no window token to hide from.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
		// onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
