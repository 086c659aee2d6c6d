package com.brirefen.mengpai.encapsulate;

/**
 * 滤镜选项：叠加图片的资源id和名称
 */
public class FilterPic {
	/**
	 * Holds an int resource id, not a file path.
	 */
	private int filterPath;
	private String name;

	public int getFilterPath() {
		return filterPath;
	}

	public void setFilterPath(int filterPath) {
		this.filterPath = filterPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
