/*
 * Maps a filter position to a Parame holding its drawable resource and optional tone values.
 * filterMaterials and filterName are parallel arrays of eleven entries, indexed by that position.
 */
package com.brirefen.mengpai.tool;

import com.brirefen.mengpai.R;

/**
 * 滤镜参数列表
 * 
 */
public class FilterParame {
	public static  int[] filterMaterials = new int[]{
			R.drawable.edit_none_frame,
			R.drawable.filter_font_image_0,
			R.drawable.filter_font_image_2,
			R.drawable.filter_font_image_3,
			R.drawable.filter_font_image_4,
			R.drawable.filter_font_image_5,
			R.drawable.filter_font_image_6,
			R.drawable.filter_font_image_7,
			R.drawable.filter_font_image_8,
			R.drawable.filter_font_image_9,
			R.drawable.filter_font_image_10};
	
	/**
	 * Index 0 names the unfiltered image and later entries follow filterMaterials by index; 暗黄
	 * appears at both 2 and 10.
	 */
	public static  String[] filterName = {
			"原图", 
			"咖啡",
			"暗黄",
			"薄群青",
			"深蓝",
			"深绿",
			"素绿", 
			"LOMO", 
			"绯红",
			"橘染", 
			"暗黄" };
	
	/**
	 * Positions 0 to 10 copy filterMaterials at the same index, and only 6 also sets hue to 125.
	 * Any other position returns a Parame with every field left at -1.
	 */
	public Parame getFilterparame(int position){
		Parame parame = new Parame();
		switch (position) {
		case 0:
			parame.setFilterResource(filterMaterials[0]);
			break;
		case 1:
			parame.setFilterResource(filterMaterials[1]);
			break;
		case 2:
			parame.setFilterResource(filterMaterials[2]);
			break;
		case 3:
			parame.setFilterResource(filterMaterials[3]);
			break;
		case 4:
			parame.setFilterResource(filterMaterials[4]);
			break;
		case 5:
			parame.setFilterResource(filterMaterials[5]);
			break;
		case 6:// 素绿
			parame.setHue(125);// 通过修改素绿的色调值，增添不同色调的素绿滤镜
			parame.setFilterResource(filterMaterials[6]);
			break;
		case 7:
			parame.setFilterResource(filterMaterials[7]);
			break;
		case 8:
			parame.setFilterResource(filterMaterials[8]);
			break;
		case 9:
			parame.setFilterResource(filterMaterials[9]);
			break;
		case 10:
			parame.setFilterResource(filterMaterials[10]);
			break;

		default:
			break;
		}
		return parame;
	}
	
	
	/**
	 * Non-static inner class, so creating one needs a FilterParame instance. A value of -1 in any
	 * field marks a value that was never set.
	 */
	public class Parame{
		int saturation = -1;
		int luminance = -1;
		int hue = -1;
		int filterResource = -1;
		
		public int getSaturation() {
			return saturation;
		}
		public void setSaturation(int saturation) {
			this.saturation = saturation;
		}
		public int getLuminance() {
			return luminance;
		}
		public void setLuminance(int luminance) {
			this.luminance = luminance;
		}
		public int getHue() {
			return hue;
		}
		public void setHue(int hue) {
			this.hue = hue;
		}
		public int getFilterResource() {
			return filterResource;
		}
		public void setFilterResource(int filterResource) {
			this.filterResource = filterResource;
		}
		
		
	}

}
