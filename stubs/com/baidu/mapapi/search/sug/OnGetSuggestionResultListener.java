// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
