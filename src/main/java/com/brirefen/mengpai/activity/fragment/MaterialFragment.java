/*
 * Shows the right pane's material catalogue: series as expandable groups and their material groups
 * as children, built from locally stored series, groups and details. Picking a child records the
 * selection, sets the shared groupId and calls updateView. updateView asks TempletUtil for that
 * group's template views and hands them to the CameraFragment in center_frame. The adapter is
 * created empty in onCreateView and filled by initView from onActivityCreated. onResume rebuilds
 * the data only while the static isSlideRight flag is set, and clears it.
 */
package com.brirefen.mengpai.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ShopActivity;
import com.brirefen.mengpai.activity.SlidingActivity;
import com.brirefen.mengpai.adapter.ExpandableAdapter;
import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;
import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;
import com.brirefen.mengpai.bean.SeriesGroup;
import com.brirefen.mengpai.dataoperation.MeterialDeatailDataOperation;
import com.brirefen.mengpai.templet.TempletUtil;
import com.brirefen.mengpai.view.SlidingMenu;
import com.brirefen.mengpai.widget.CustomListView;
import com.sina.weibo.sdk.utils.LogUtil;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class MaterialFragment extends Fragment {
	List<View> groupViews = new ArrayList<View>();
	List<SeriesGroup> materialSetList = null;
	List<ClientQueryMaterialGrouplList> materialGroupList;
	ExpandableAdapter adapter;
	View view;
	ExpandableListView expandableListView;
	Map<String, List<ClientQueryMaterialGrouplList>> materialGroupMap = null;
	List<ClientQueryMaterialDetailList> materialDetailList = new ArrayList<ClientQueryMaterialDetailList>();
	Boolean isFirstRun = true;
	public static CustomListView historyListView;
	private long lastClickTime;
	public static boolean isSlideRight = false;
	/**
	 * Bound to the main thread's looper, since the fragment is created there; used only to delay
	 * runnable.
	 */
	Handler handler = new Handler() {

	};
	/**
	 * Static, so the selected group id outlives this instance; it stays "0" until data loads or a
	 * child is picked.
	 */
	static String groupId = "0";
	int selectedGroupPosition = 0;
	int selectedChildPosition = 0;
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			SlidingActivity.mSlidingMenu.setIsCanScroll(true);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_material_detail, null);
		expandableListView = (ExpandableListView) view
				.findViewById(R.id.expandableListView);

		// Both collections are still null here; initView fills them right after, through
		// onActivityCreated.
		adapter = new ExpandableAdapter(getActivity(), materialGroupMap,
				materialSetList);
		expandableListView.setAdapter(adapter);
		expandableListView.expandGroup(0);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Sliding stays blocked until runnable re-enables it 100 ms later. The
						// positions are kept so onResume can restore the same child after a
						// reload.
						SlidingActivity.mSlidingMenu.setIsCanScroll(false);
						selectedGroupPosition = groupPosition;
						selectedChildPosition = childPosition;
						adapter.setSelectedPosition(groupPosition,
								childPosition);
						adapter.notifyDataSetChanged();
						groupId = adapter.getChild(groupPosition, childPosition)
								.getMaterial_group_id();
						updateView();
						handler.postDelayed(runnable, 100);
						// Returning false leaves the click unconsumed, so the list's default
						// child-click handling still runs.
						return false;
					}
				});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSlideRight) {
			isSlideRight = false;
			queryMeterialGroupList();
			// A group deleted in the shop may have held the selection: the first group takes it.
			if (materialSetList.size() <= selectedGroupPosition || materialGroupMap.get(materialSetList
					.get(selectedGroupPosition).getSeriesId()).size() <= selectedChildPosition) {
				// With an empty series list, the size test is already true for position 0, so the
				// map lookup is skipped and both positions reset.
				selectedGroupPosition = selectedChildPosition = 0;
			}
			if (adapter != null) {
				adapter.update(materialGroupMap, materialSetList,
						selectedGroupPosition, selectedChildPosition);
				adapter.notifyDataSetChanged();
				// Expanding is skipped when there are no groups, where index 0 would not exist.
				if (adapter.getGroupCount() > 0) {
					expandableListView.expandGroup(selectedGroupPosition);
				}
				// With no data, groupId keeps its previous value, so updateView rebuilds the
				// templates for the last group.
				if (materialGroupMap != null && materialGroupMap.size() > 0) {
					if (materialSetList != null && materialSetList.size() > 0) {
						groupId = adapter.getChild(selectedGroupPosition,
								selectedChildPosition).getMaterial_group_id();
					}
				}
				updateView();
			} else {
				LogUtil.e("qiyi", "adapter==null");
			}
		}
		TestinAgent.onResume(getActivity().getApplicationContext());
		MobclickAgent.onResume(getActivity().getApplicationContext());// 门旁统计
	}

	/**
	 * 查询素材系列与分组，并按系列整理分组
	 */
	private void queryMeterialGroupList() {
		materialSetList = MeterialDeatailDataOperation
				.queryAllSeries(getActivity());
		materialGroupList = MeterialDeatailDataOperation
				.queryMeterialGroup(getActivity());
		materialDetailList = MeterialDeatailDataOperation
				.queryMaterialDetailList(getActivity(), null);
		// Returning here skips the rebuild, so materialGroupMap keeps what the previous call
		// built, or null on the first call.
		if (materialSetList == null || materialSetList.size() == 0) {
			return;
		}
		// Buckets the series rows by series id as a string; a series listed with several groups
		// gets one bucket holding all its rows.
		Map<String, List<SeriesGroup>> materialSetMap = new HashMap<String, List<SeriesGroup>>();
		for (SeriesGroup temp : materialSetList) {
			if (materialSetMap.containsKey(temp.getSeriesId() + "")) {
				materialSetMap.get(temp.getSeriesId() + "").add(temp);
			} else {
				List<SeriesGroup> tempSetList = new ArrayList<SeriesGroup>();
				tempSetList.add(temp);
				materialSetMap.put(temp.getSeriesId() + "", tempSetList);
			}
		}
		// Keeps one representative row per series that has a matching group, so the list has one
		// entry per such key, in HashMap order.
		materialSetList = new ArrayList<SeriesGroup>();
		materialGroupMap = new HashMap<String, List<ClientQueryMaterialGrouplList>>();
		Iterator<Entry<String, List<SeriesGroup>>> it = materialSetMap
				.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, List<SeriesGroup>> entry = it.next();
			List<SeriesGroup> value = entry.getValue();
			String key = entry.getKey();
			// Example: rows (series 1, group a), (1, b) and (2, c), with stored groups a and c,
			// give the map {"1": [a], "2": [c]} and a list holding rows (1, a) and (2, c). A
			// series with no stored group is dropped.
			if (value != null && find(value, materialGroupList).size() > 0) {
				materialSetList.add(value.get(0));
				if (materialGroupMap.containsKey(key)) {
					List<ClientQueryMaterialGrouplList> temp = materialGroupMap
							.get(key);
					temp.addAll(find(value, materialGroupList));
				} else {
					materialGroupMap.put(key,
							find(value, materialGroupList));
				}
			}
		}
	}
	
	/**
	 * Walks value in order and collects every stored group whose id equals the row's group id. A
	 * group listed twice in materialGroupList comes back twice, and no match gives an empty list.
	 */
	public List<ClientQueryMaterialGrouplList> find(
			List<SeriesGroup> value,
			List<ClientQueryMaterialGrouplList> materialGroupList) {
		List<ClientQueryMaterialGrouplList> temp = new ArrayList<ClientQueryMaterialGrouplList>();
		for (SeriesGroup seriesGroupTemp : value) {
			for (ClientQueryMaterialGrouplList materialGrouplListTemp : materialGroupList) {
				if (materialGrouplListTemp.getMaterial_group_id().equals(
						seriesGroupTemp.getGroupId())) {
					temp.add(materialGrouplListTemp);
				}
			}
		}
		return temp;
	}

	private void initView() {
		RelativeLayout goShop = (RelativeLayout) view
				.findViewById(R.id.relative_meter_lib);
		ImageView storeIco = (ImageView) view.findViewById(R.id.right_store_ico);
		// The icon's drawable must be an AnimationDrawable or this cast throws; the animation is
		// started once here.
		AnimationDrawable rocketAnimation = (AnimationDrawable) storeIco.getDrawable();
		rocketAnimation.start();
		
		goShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ShopActivity.class);
				intent.putExtra("isNeedChange", true);
				startActivity(intent);
			}
		});

		queryMeterialGroupList();
		if (materialSetList != null && materialSetList.size() > 0) {
			// Starts on the first group of the first series; every listed series has one.
			groupId = materialGroupMap.get(
					materialSetList.get(0).getSeriesId() + "").get(0)
					.getMaterial_group_id();
			// Selects group 0, child 0, matching the groupId chosen above.
			adapter.update(materialGroupMap, materialSetList, 0, 0);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Accepts a click only when 500 ms have passed since the last accepted one. Clicks at 0, 300
	 * and 600 ms give false, true, false, because a rejected click does not move lastClickTime.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public void updateView() {
		// Old views are dropped from this list and from TempletUtil.pageItems before the new
		// group's views are fetched.
		groupViews.clear();
		TempletUtil.pageItems.clear();
		groupViews = TempletUtil.getGroupViewByGroupId(getActivity(),
				groupId, materialDetailList);
		// Expects a CameraFragment in center_frame; any other fragment type there makes this cast
		// throw.
		CameraFragment cameraFragment = (CameraFragment) getFragmentManager()
				.findFragmentById(R.id.center_frame);
		cameraFragment.updateNewTemplet(groupViews, groupId);
		// From a later page, setCurrentItem(0) has already closed the pane through onPageSelected.
		if (SlidingMenu.isShowRight) {
			SlidingActivity.mSlidingMenu.showRightView();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getActivity().getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity().getApplicationContext());// 门旁统计
	}
}
