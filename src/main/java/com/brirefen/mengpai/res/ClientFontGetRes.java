package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.Font;

public class ClientFontGetRes {

	private Font font;

	@Override
	public String toString() {
		// Only toString reads font. Nothing in this class sets it.
		return "ClientFontGetRes [font=" + font + "]";
	}
}
