/*
 * Version upgrade response bean holding one ClientUpdateVersion in versionInfo, exposed through a
 * plain getter and setter and printed by toString.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientUpdateVersion;

/**
 * 版本升级返回值
 *
 */
public class ClientUpdateVersionRes {
	
	private ClientUpdateVersion versionInfo;



	public ClientUpdateVersion getVersionInfo() {
		return versionInfo;
	}



	public void setVersionInfo(ClientUpdateVersion versionInfo) {
		this.versionInfo = versionInfo;
	}



	@Override
	public String toString() {
		return "ClientUpdateVersionRes [versionInfo=" + versionInfo + "]";
	}

	
	

}
