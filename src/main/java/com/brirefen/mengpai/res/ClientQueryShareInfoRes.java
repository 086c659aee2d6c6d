/*
 * Bean holding one ClientQueryShareInfo in the field share, read and written by getShare and
 * setShare and printed by toString.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQueryShareInfo;

public class ClientQueryShareInfoRes {

	private ClientQueryShareInfo share;

	public ClientQueryShareInfo getShare() {
		return share;
	}

	public void setShare(ClientQueryShareInfo share) {
		this.share = share;
	}

	@Override
	public String toString() {
		return "ClientQueryShareInfoRes [share=" + share + "]";
	}

}
