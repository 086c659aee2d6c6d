// Stand-in for the Baidu Map search SDK (a server): searches hand on to Android's Geocoder.
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
	public String address;
}
