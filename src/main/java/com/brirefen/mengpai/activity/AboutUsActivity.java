/*
 * Shows the about screen: a centered title bar and a version line built from the installed
 * package's versionCode, so code 3 shows "版本 ：V 3.0". Closing the screen plays a slide-right
 * transition.
 */
package com.brirefen.mengpai.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brirefen.mengpai.R;

public class AboutUsActivity extends BaseFragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		initUI();
	}

	private void initUI(){
		initTopBarForCenter("关于我们");
		try {
			int localVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			TextView versiont = (TextView) findViewById(R.id.about_us_version);
			// The ".0" is a fixed suffix and is not part of versionCode.
			versiont.setText("版本 ："+"V "+localVersion+".0");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
