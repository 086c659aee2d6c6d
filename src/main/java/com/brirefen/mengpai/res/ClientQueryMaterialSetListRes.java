/*
 * Response bean for the outfit set list query, holding ClientQueryMaterialSetList items in
 * materialSetList; the accessors share the list reference, so callers and the bean see the same
 * list.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQueryMaterialSetList;

import java.util.List;

/**
 * 查询套装列表
 * 
 */
public class ClientQueryMaterialSetListRes {

	private List<ClientQueryMaterialSetList> materialSetList;

	public List<ClientQueryMaterialSetList> getMaterialSetList() {
		return materialSetList;
	}

	public void setMaterialSetList(
			List<ClientQueryMaterialSetList> materialSetList) {
		this.materialSetList = materialSetList;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialSetListRes [materialSetList="
				+ materialSetList + "]";
	}

}
