/*
 * Response bean for querying all combinations under a material group, holding MaterialComboList
 * items in materialList; the setter keeps the caller's list reference rather than a copy.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.MaterialComboList;

import java.util.List;

/**
 * 查询素材组下所有的组合信息
 * 
 */
public class ClientQueryMaterialComboListRes {

	private List<MaterialComboList> materialList;

	public List<MaterialComboList> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<MaterialComboList> materialList) {
		this.materialList = materialList;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialComboListRes [materialList=" + materialList
				+ "]";
	}

}
