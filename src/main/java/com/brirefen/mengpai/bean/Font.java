package com.brirefen.mengpai.bean;

/**
 * A font of the font library. The server sends fontId, fontNameIcon and fontFileUrl; the rest is
 * the download's state (FontDown rows): state 0 none, 1 done, 2 downloading, 3 paused.
 */
public class Font {
	private String fontId;
	private String fontNameIcon;
	private String fontFileUrl;
	private String fontIconPath;
	private String downPath;
	/**
	 * Uses the codes listed above: 0 none, 1 done, 2 downloading, 3 paused.
	 */
	private int state;
	/**
	 * Progress is held as int, so neither count can exceed 2147483647.
	 */
	private int downLength;
	private int totalLength;
	private boolean stop;
	private boolean download;

	public Font() {
	}

	/**
	 * Sets only the server fields; state starts at 0 (none), both flags false and the lengths 0.
	 */
	public Font(String fontId, String fontNameIcon, String fontFileUrl) {
		this.fontId = fontId;
		this.fontNameIcon = fontNameIcon;
		this.fontFileUrl = fontFileUrl;
	}

	public String getFontId() {
		return fontId;
	}

	public void setFontId(String fontId) {
		this.fontId = fontId;
	}

	public String getFontNameIcon() {
		return fontNameIcon;
	}

	public void setFontNameIcon(String fontNameIcon) {
		this.fontNameIcon = fontNameIcon;
	}

	public String getFontFileUrl() {
		return fontFileUrl;
	}

	public void setFontFileUrl(String fontFileUrl) {
		this.fontFileUrl = fontFileUrl;
	}

	public String getFontIconPath() {
		return fontIconPath;
	}

	public void setFontIconPath(String fontIconPath) {
		this.fontIconPath = fontIconPath;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getDownLength() {
		return downLength;
	}

	public void setDownLength(int downLength) {
		this.downLength = downLength;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public boolean getStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean geDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	@Override
	public String toString() {
		// Only the server-sent fields are printed; the download state is left out.
		return "Font [fontId=" + fontId + ", fontNameIcon=" + fontNameIcon + ", fontFileUrl=" + fontFileUrl + "]";
	}
}
