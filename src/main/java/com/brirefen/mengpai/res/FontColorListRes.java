/*
 * Response bean for the font colour list, holding FontColorList items in fontColorList; the setter
 * keeps the caller's list reference, so it is shared, not copied.
 */
package com.brirefen.mengpai.res;

import com.brirefen.mengpai.bean.FontColorList;

import java.util.List;

/**
 * 字体颜色列表返回结果
 * 
 */
public class FontColorListRes {

	private List<FontColorList> fontColorList;

	public List<FontColorList> getFontColorList() {
		return fontColorList;
	}

	public void setFontColorList(List<FontColorList> fontColorList) {
		this.fontColorList = fontColorList;
	}

	@Override
	public String toString() {
		return "FontColorListRes [fontColorList=" + fontColorList + "]";
	}

}
