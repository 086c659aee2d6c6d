/*
 * Pages through ad images, one page per URL in aD_Data. Tapping a page sets
 * ShopDownload.currentSetId from adMaterialSetList at the same position. If the download tab is
 * checked, it refreshes the ShopDownload view through the context; otherwise it clicks that tab.
 * Both lists are read by the same position, so adMaterialSetList needs at least as many entries as
 * aD_Data.
 */
package com.brirefen.mengpai.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirefen.mengpai.R;
import com.brirefen.mengpai.activity.ShopActivity;
import com.brirefen.mengpai.activity.ShopDownload;
import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;
import com.brirefen.mengpai.tool.AsyncImageLoader;

import java.util.List;

public class ShopAdAdapter extends PagerAdapter {
	List<ClientQueryMaterialSetList> materialSetList;
	Context context;
	List<String> aD_Data;
	LayoutInflater layoutInflater;
	List<ClientQueryMaterialSetList> adMaterialSetList;
	AsyncImageLoader asyncImageLoader;

	public ShopAdAdapter(Context context, List<String> aD_Data,
			List<ClientQueryMaterialSetList> adMaterialSetList) {
		super();
		this.context = context;
		this.aD_Data = aD_Data;
		this.adMaterialSetList = adMaterialSetList;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = layoutInflater.inflate(R.layout.shop_ad_item, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The position is captured when the page is built, so the tap always picks the set
				// of that page.
				ShopDownload.currentSetId = adMaterialSetList.get(position)
						.getMaterialSetId();
				// The context is cast to ShopDownload only on this path, so the adapter must have
				// been built with that activity.
				if (ShopActivity.shopDownloadRadioButton.isChecked()) {
					((ShopDownload) context).updateViewData(ShopDownload.currentSetId);
				} else {
					ShopActivity.shopDownloadRadioButton.performClick();
				}
			}
		});
		ImageView imageView = (ImageView) view
				.findViewById(R.id.shop_ad_item_imageView);
		frontImage(imageView, aD_Data.get(position));
		// Each page is added at child index 0 of the pager container.
		container.addView(view, 0);

		return view;
	}

	@Override
	public int getCount() {
		return aD_Data.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches its key because instantiateItem returns the view itself.
		return arg0.equals(arg1);
	}

	/**
	 * 前景图控制
	 */
	public void frontImage(ImageView imageView1, String imgUrl) 
	{	
    	// A cached drawable is shown at once; otherwise the default bar image shows in its place.
    	Drawable cachedImage = asyncImageLoader.loaDrawable(imgUrl,imageView1, true);
    	if(cachedImage == null) {
    		imageView1.setImageResource(R.drawable.default_shop_bar);
    	}
    	
    		else {
    		imageView1.setImageDrawable(cachedImage);
		}
	}
}
