package com.brirefen.mengpai.bean;

/**
 * One material detail as the server's single-detail query answers it.
 */
public class ClientQueryMaterial {
	/**
	 * Only getters, so the fields get their values from the parsed reply under these exact names.
	 */
	private String materialGroupId;
	private String materialDetailId;
	private String materialWatermarkUrl;
	private String materialDraftUrl;
	private String isDrag;
	/**
	 * The is* flags are strings; compare them by value.
	 */
	private String isDraw;
	private String isGyrate;
	private String materialMouldNum;
	private String textColor;
	private String textFont;
	private String text;

	public String getMaterialGroupId() {
		return materialGroupId;
	}

	public String getMaterialDetailId() {
		return materialDetailId;
	}

	public String getMaterialWatermarkUrl() {
		return materialWatermarkUrl;
	}

	public String getMaterialDraftUrl() {
		return materialDraftUrl;
	}

	public String getIsDrag() {
		return isDrag;
	}

	public String getIsDraw() {
		return isDraw;
	}

	public String getIsGyrate() {
		return isGyrate;
	}

	public String getMaterialMouldNum() {
		return materialMouldNum;
	}

	public String getTextColor() {
		return textColor;
	}

	public String getTextFont() {
		return textFont;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		// text is left out of this output.
		return "ClientQueryMaterial [materialGroupId=" + materialGroupId + ", materialDetailId=" + materialDetailId + ", materialWatermarkUrl=" + materialWatermarkUrl + ", materialDraftUrl=" + materialDraftUrl + ", isDrag=" + isDrag + ", isDraw=" + isDraw + ", isGyrate=" + isGyrate + ", materialMouldNum=" + materialMouldNum + ", textColor=" + textColor + ", textFont=" + textFont + "]";
	}
}
