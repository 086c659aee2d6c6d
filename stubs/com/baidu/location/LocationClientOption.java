// Stand-in for the Baidu location SDK: the options LocationClient reads (provider priority and
// scan span); the others are kept only because the app sets them.
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	int priority = NetWorkFirst;
	int scanSpan;

	/**
	 * Ignored here; the Baidu SDK keeps these settings.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
