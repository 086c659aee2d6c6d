package com.brirefen.mengpai.bean;

/**
 * A material set (series) of the shop, with its banner.
 */
public class ClientQueryMaterialSetList {
	/**
	 * Only getters, so every field comes from the parsed reply under these exact names.
	 */
	private String materialSetId;
	private String setName;
	private String setSpreadUrl;
	/**
	 * A string flag; compare it by value.
	 */
	private String isShowSpread;

	public String getMaterialSetId() {
		return materialSetId;
	}

	public String getSetName() {
		return setName;
	}

	public String getSetSpreadUrl() {
		return setSpreadUrl;
	}

	public String getIsShowSpread() {
		return isShowSpread;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialSetList [materialSetId=" + materialSetId + ", setName=" + setName + ", setSpreadUrl=" + setSpreadUrl + ", isShowSpread=" + isShowSpread + "]";
	}
}
