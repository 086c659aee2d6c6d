/*
 * Response bean for the material group list query, holding ClientQueryMaterialGrouplList items in
 * materialList; the setter stores the given list reference, so later changes by the caller show
 * through.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQueryMaterialGrouplList;

import java.util.List;

/**
 * 查询素材组列表
 * 
 */
public class ClientQueryMaterialGroupListRes {

	private List<ClientQueryMaterialGrouplList> materialList;

	public List<ClientQueryMaterialGrouplList> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(
			List<ClientQueryMaterialGrouplList> materialList) {
		this.materialList = materialList;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialGroupListRes [materialList=" + materialList
				+ "]";
	}


}
