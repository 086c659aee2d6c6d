/*
 * Builds an auto-advancing banner from a list of material settings. The constructor keeps the list
 * and inflates a layout holding a pager and a row of indicator dots, with one page and one dot per
 * entry flagged "1". A swipe updates currentAD and re-highlights the dots. autoPlay reposts a
 * runnable every 3000 ms that bumps currentAD, and AdChange wraps it and moves the pager. getView
 * returns the inflated layout, which stays null when the list passed in was null.
 */
package com.brirefen.mengpai.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.adapter.ShopAdAdapter;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;

import java.util.ArrayList;
import java.util.List;

public class CustomAdView {
	/**
	 * Index of the page on screen, shared by the page listener, the autoplay runnable and
	 * AdChange.
	 */
	int currentAD =0 ;
	List<String> adData ;
	CustomViewPage adViewPage ;
	View view ;
	List<ImageView> pointViews ;
	List<ClientQueryMaterialSetList> adMaterialSetList = new ArrayList<ClientQueryMaterialSetList>();
	Context context ;
	Handler adHandler = new Handler();
	Runnable runnable;
	List<ClientQueryMaterialSetList> tempMaterialSetList ;//传入的原始广告设置数据
	
	public CustomAdView(Context context , List<ClientQueryMaterialSetList> materialSetList) {
		super();
		tempMaterialSetList = materialSetList;
		this.context = context ;
		initAD();
	}
	
	//初始化广告栏
	private void initAD() {	
		// Everything built here, including view, adData and adViewPage, exists only when a list
		// was supplied; getView, autoPlay and AdChange depend on it.
		if(tempMaterialSetList != null){
			adData = new ArrayList<String>();
			for(ClientQueryMaterialSetList materialSet:tempMaterialSetList){
				// Only entries flagged "1" are kept, and each is added to both lists in the same
				// order, so position i in the adapter refers to the same entry in adData and
				// adMaterialSetList.
				if(materialSet.getIsShowSpread().equals("1")){
					adMaterialSetList.add(materialSet);
					this.adData.add(materialSet.getSetSpreadUrl());	
				}
			}
			
			view = LayoutInflater.from(context).inflate(R.layout.shop_ad, null);
			LinearLayout pointLayout = (LinearLayout)view.findViewById(R.id.shop_ad_point);
			pointViews = new ArrayList<ImageView>() ;
			// Dot i stands for page i, so the dot count always equals the number of kept ads.
			for(int i =0 ;i < adData.size(); i++){ //添加广告栏小点
				ImageView point = new ImageView(context);
				point.setBackgroundResource(R.drawable.guide_point1);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = 10 ;
				pointViews.add(point);
				pointLayout.addView(point, layoutParams);
			}
			
			// The pager starts on item 0, so the first dot starts highlighted; the guard skips
			// this when no entry was kept.
			if(pointViews.size()>0)
					pointViews.get(0).setBackgroundResource(R.drawable.guide_point2);
			
			adViewPage = (CustomViewPage)view.findViewById(R.id.shopViewPager);
			ShopAdAdapter pageAdapter = new ShopAdAdapter(context, adData,adMaterialSetList);
			adViewPage.setAdapter(pageAdapter);
			adViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Keeping currentAD in step with swipes makes autoplay continue from the page
					// the user picked rather than from where the timer left off.
					currentAD = position;
					changePointImage(currentAD);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}
	}
	/**
	 * 改变广告栏提示点的当前位置
	 * @param position 广告位置
	 */
	private void changePointImage(int position){
		// Exactly one dot gets guide_point2; a position outside the dot range leaves every dot in
		// the normal style.
		for(int i =0; i < pointViews.size(); i++){
			if(i == position){
				pointViews.get(i).setBackgroundResource(R.drawable.guide_point2);
			}else{
				pointViews.get(i).setBackgroundResource(R.drawable.guide_point1);
			}
		}		
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
	
	public void autoPlay(){
		runnable = new Runnable() {
			@Override
			public void run() {
				// Once the hosting screen is destroyed the loop ends and lets it go.
				if (context instanceof Activity && ((Activity) context).isDestroyed())
					return;
				// The raw increment can reach adData.size(); AdChange brings it back into range
				// before the pager sees it.
				currentAD++;
				AdChange();	
				// Reposting itself keeps the banner advancing every 3000 ms until then.
				adHandler.postDelayed(this, 3000);
			}
		};	
		adHandler.postDelayed(runnable, 3000);
	}
	public void AdChange(){
		// With 3 ads, moving on from index 2 gives 3, which equals the size and becomes 0; a value
		// below 0 becomes the last index, 2.
		if(currentAD == adData.size())
			currentAD = 0 ;
		else if(currentAD < 0)
			currentAD = adData.size()-1;
		adViewPage.setCurrentItem(currentAD);
	}
}
