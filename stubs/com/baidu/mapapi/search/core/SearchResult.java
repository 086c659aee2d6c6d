// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
