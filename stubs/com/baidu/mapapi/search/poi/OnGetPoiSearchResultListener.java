// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
