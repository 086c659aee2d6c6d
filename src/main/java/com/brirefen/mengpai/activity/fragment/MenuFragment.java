/*
 * Fills the left pane with a three-entry menu whose row index picks the action. Index 0 requests
 * update information from TestSendActivity, while 1 and 2 open AboutUsActivity and AppsActivity.
 * The update reply arrives on handler, which passes it to checkVersion. checkVersion compares the
 * installed version code with the server's and either offers an update dialog or shows a toast.
 * refreshAdapter switches the rows' clickable state.
 */
package com.brirefen.mengpai.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.AboutUsActivity;
import com.brirefen.mengpai.activity.AppsActivity;
import com.brirefen.mengpai.adapter.MenuAdapter;
import com.brirefen.mengpai.bean.ClientUpdateVersion;
import com.brirefen.mengpai.server.TestSendActivity;
import com.brirefen.mengpai.tool.Constant;
import com.brirefen.mengpai.util.GetListViewHeight;
import com.brirefen.mengpai.util.PrintAlertUtil;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

public class MenuFragment extends Fragment {
			
	ListView menuListView;
	MenuAdapter menuAdapter;
	/**
	 * Order matters: Menu maps positions 0, 1 and 2 to these three entries.
	 */
	String[] menus = {"版本更新","关于我们","精品APP"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, null);
		menuListView = (ListView) view.findViewById(R.id.menuListView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initMenuListView();
	}
	
	public void initMenuListView() {
		menuAdapter = new MenuAdapter(getActivity(), menus);
		menuListView.setAdapter(menuAdapter);
		GetListViewHeight.setListViewHeightBasedOnChildren(menuListView);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Menu(position);

			}
		});
	}
	
	/**
	 * 刷新adapter状态 对应 按钮是否可用
	 */
	public void refreshAdapter(boolean isItemClickable){
		// The branches differ only in the flag, so this equals setting isItemClickable to the
		// argument and redrawing the rows.
		if(isItemClickable){
			menuAdapter.isItemClickable=true;
			menuAdapter.notifyDataSetChanged();
		}else{
			menuAdapter.isItemClickable=false;
			menuAdapter.notifyDataSetChanged();
		}
	}
	
	public void Menu(int chooseId) {
		switch (chooseId) {
		case 0:
			TestSendActivity.getClientUpdateVersionInfo(handler);//版本更新
			break;
		case 1:
			Intent goToAboutUSI=new Intent(getActivity(), AboutUsActivity.class);
			startActivity(goToAboutUSI);
			break;
		case 2:
			Intent appsActivity=new Intent(getActivity(),AppsActivity.class);
			startActivity(appsActivity);
			break;
		}
	}
	
	/**
	 * Created with the fragment on the main thread, so update replies are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.STATIC_VERSION_LOAD_FINISH://版本更新回调
				// msg.obj must be a ClientUpdateVersion; any other type throws here, and a null
				// object fails inside checkVersion.
				checkVersion((ClientUpdateVersion) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 检查版本号
	 */
	private void checkVersion(ClientUpdateVersion clientUpdateVersion) {
		try {
			// 获取当前应用的版本号
			int localVersion = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionCode;
			// A missing server version counts as being up to date.
			if(clientUpdateVersion.getSoftwareVersion()==null){
				Toast.makeText(getActivity(), "最新版本", Toast.LENGTH_SHORT).show();
			}else{
				// Only a strictly higher server number offers the update. Installed 5 against
				// server 6 shows the dialog, while 5 against 5 shows the toast.
				if (localVersion < Integer.valueOf(clientUpdateVersion.getSoftwareVersion())) {
					// 弹出提示用户更新对话框
					PrintAlertUtil.DialogforUpdate(getActivity(), clientUpdateVersion,null);
					
				} else {
					Toast.makeText(getActivity(), "最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getActivity().getApplicationContext());
		MobclickAgent.onResume(getActivity().getApplicationContext());//门旁统计
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(getActivity().getApplicationContext());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity().getApplicationContext());//门旁统计
	}
}
