/*
 * Response bean for a material detail query, holding one ClientQueryMaterial in materialDetail,
 * exposed through a plain getter and setter and printed by toString.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.ClientQueryMaterial;

/**
 * 查询素材详情
 *
 */
public class ClientQueryMaterialDetailRes {


	private ClientQueryMaterial materialDetail;

	public ClientQueryMaterial getMaterialDetail() {
		return materialDetail;
	}

	public void setMaterialDetail(ClientQueryMaterial materialDetail) {
		this.materialDetail = materialDetail;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialDetailRes [materialDetail="
				+ materialDetail + "]";
	}
	
}
