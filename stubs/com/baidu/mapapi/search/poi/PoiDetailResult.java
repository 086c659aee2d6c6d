// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
