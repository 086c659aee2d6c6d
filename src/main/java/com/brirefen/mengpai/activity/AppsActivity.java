package com.brirefen.mengpai.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.AppsAdapter;
import com.brirefen.mengpai.bean.AppsList;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.tool.Constant;

import java.util.List;

/**
 * 精品应用推荐界面：从服务器拉取应用列表，点击一项进入应用详情
 */
public class AppsActivity extends BaseFragmentActivity {

	ListView listView;
	List<AppsList> appList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps);
		initTopBarForCenterPicture(R.drawable.apps_list_head);
		listView = (ListView) findViewById(R.id.apps_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AppsActivity.this,
						AppDetailActivity.class);
				// appList is assigned only in the handler below, and the adapter is built from
				// that same list, so a row's position indexes it directly.
				intent.putExtra("appId", appList.get(position).getAppId());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// The reply arrives later as a Message to handler; appList stays null until it does.
		TestSendActivity.getClientAppsListInfo(handler, "menu");
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 3 带回应用列表，13 表示请求失败
			case Constant.STATIC_APP_LOAD_FINISH:
				// STATIC_APP_LOAD_FINISH carries a List<AppsList> in msg.obj; null is possible and
				// handled just below.
				appList = (List<AppsList>) msg.obj;
				if (appList != null && appList.size() > 0) {
					listView.setAdapter(new AppsAdapter(AppsActivity.this,
							appList));
					// The break sits inside the if on purpose: a null or empty list falls through
					// to the fail case and shows the no-data view.
					break;
				}
				// 空列表与请求失败一样显示无数据
			case Constant.STATIC_APP_LOAD_FAIL:
				findViewById(R.id.app_details_withoutdata).setVisibility(
						View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so the slide-right exit mirrors the push_left animation used
		// when detail screens open.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
