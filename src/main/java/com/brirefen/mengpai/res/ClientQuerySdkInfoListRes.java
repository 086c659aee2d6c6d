/*
 * Response bean for the client's SDK version information query, holding ClientQuerySdkInfoList
 * items in sdkInfoList and handing the same list reference in and out.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQuerySdkInfoList;

import java.util.List;

/**
 * 客户端查询sdk版本信息返回结果
 * 
 */
public class ClientQuerySdkInfoListRes {

	private List<ClientQuerySdkInfoList> sdkInfoList;

	public List<ClientQuerySdkInfoList> getSdkInfoList() {
		return sdkInfoList;
	}

	public void setSdkInfoList(List<ClientQuerySdkInfoList> sdkInfoList) {
		this.sdkInfoList = sdkInfoList;
	}

	@Override
	public String toString() {
		return "ClientQuerySdkInfoListRes [sdkInfoList=" + sdkInfoList + "]";
	}
	

	
	
}
