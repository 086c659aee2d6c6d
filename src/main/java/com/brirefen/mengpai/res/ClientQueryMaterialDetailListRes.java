/*
 * Response bean for the combination entries under a material, holding
 * ClientQueryMaterialDetailList items in materialList; the accessors pass the same list reference
 * in and out without copying.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQueryMaterialDetailList;

import java.util.List;

/**
 * 查询素材下组合信息列表
 *
 */
public class ClientQueryMaterialDetailListRes {

	private List<ClientQueryMaterialDetailList> materialList;

	public List<ClientQueryMaterialDetailList> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<ClientQueryMaterialDetailList> materialList) {
		this.materialList = materialList;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialDetailListRes [materialList="
				+ materialList + "]";
	}
	

	
}
