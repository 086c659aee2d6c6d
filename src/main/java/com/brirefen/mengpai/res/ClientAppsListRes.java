/*
 * Response bean holding AppsList entries in appList, read and written through getAppsList and
 * setAppsList; the setter keeps the caller's list reference, not a copy.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.AppsList;

import java.util.List;

/**
 * 应用列表响应结果
 *
 */
public class ClientAppsListRes {
	
	private List<AppsList> appList;


	public List<AppsList> getAppsList() {
		return appList;
	}

	public void setAppsList(List<AppsList> appList) {
		this.appList = appList;
	}

	@Override
	public String toString() {
		return "ClientAppsListRes [appList=" + appList + "]";
	}
	
}
