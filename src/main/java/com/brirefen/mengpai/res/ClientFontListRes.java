package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.Font;

import java.util.List;

public class ClientFontListRes {

	private List<Font> fontList;

	/**
	 * Returns the stored list itself, so a caller's changes show up here too.
	 */
	public List<Font> getFontList() {
		return fontList;
	}

	@Override
	public String toString() {
		return "ClientFontListRes [fontList=" + fontList + "]";
	}
}
