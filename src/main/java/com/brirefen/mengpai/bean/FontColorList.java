package com.brirefen.mengpai.bean;

/**
 * A word colour with its shadow colour (FontTable rows and the server's colour list).
 */
public class FontColorList {
	private String fontColorId;
	/**
	 * The word and shadow colours are strings, not ints.
	 */
	private String wordColor;
	private String shadowColor;

	/**
	 * This is the only place fontColorId is set, and it has no getter.
	 */
	public FontColorList(String fontColorId, String wordColor, String shadowColor) {
		this.fontColorId = fontColorId;
		this.wordColor = wordColor;
		this.shadowColor = shadowColor;
	}

	public String getWordColor() {
		return wordColor;
	}

	public void setWordColor(String wordColor) {
		this.wordColor = wordColor;
	}

	public String getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(String shadowColor) {
		this.shadowColor = shadowColor;
	}

	@Override
	public String toString() {
		return "FontColorList [fontColorId=" + fontColorId + ", wordColor=" + wordColor + ", shadowColor=" + shadowColor + "]";
	}
}
