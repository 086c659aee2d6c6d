package com.brirefen.mengpai.bean;

/**
 * One watermark of a material group (server detail list and MeterialDeatail rows); field names are the JSON keys.
 */
public class ClientQueryMaterialDetailList {
	private String material_group_id;
	private String material_detail_id;
	private String is_drag;
	private String is_draw;
	private String is_gyrate;
	private String material_mould_num;
	private String material_watermark_url;
	private String text_color;
	private String text_font;
	private String text;
	private String material_draft_url;
	private String material_set_id;
	private String set_name;

	/**
	 * The empty constructor lets a parser create the object and fill fields by their names.
	 */
	public ClientQueryMaterialDetailList() {
	}

	/**
	 * material_draft_url, material_set_id and set_name are not set here and stay null unless the
	 * object was filled by parsing.
	 */
	public ClientQueryMaterialDetailList(String material_group_id, String material_detail_id, String is_drag, String is_draw, String is_gyrate, String material_mould_num, String material_watermark_url, String text_color, String text_font, String text) {
		this.material_group_id = material_group_id;
		this.material_detail_id = material_detail_id;
		this.is_drag = is_drag;
		this.is_draw = is_draw;
		this.is_gyrate = is_gyrate;
		this.material_mould_num = material_mould_num;
		this.material_watermark_url = material_watermark_url;
		this.text_color = text_color;
		this.text_font = text_font;
		this.text = text;
	}

	public String getMaterial_group_id() {
		return material_group_id;
	}

	public void setMaterial_group_id(String material_group_id) {
		this.material_group_id = material_group_id;
	}

	public String getMaterial_detail_id() {
		return material_detail_id;
	}

	public void setMaterial_detail_id(String material_detail_id) {
		this.material_detail_id = material_detail_id;
	}

	/**
	 * Flags such as is_drag, is_draw and is_gyrate are strings; compare them by value.
	 */
	public String getIs_drag() {
		return is_drag;
	}

	public void setIs_drag(String is_drag) {
		this.is_drag = is_drag;
	}

	public String getIs_draw() {
		return is_draw;
	}

	public void setIs_draw(String is_draw) {
		this.is_draw = is_draw;
	}

	public String getIs_gyrate() {
		return is_gyrate;
	}

	public void setIs_gyrate(String is_gyrate) {
		this.is_gyrate = is_gyrate;
	}

	public String getMaterial_mould_num() {
		return material_mould_num;
	}

	public void setMaterial_mould_num(String material_mould_num) {
		this.material_mould_num = material_mould_num;
	}

	/**
	 * There is no setter, so the watermark URL comes only from this constructor or from parsing.
	 */
	public String getMaterial_watermark_url() {
		return material_watermark_url;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getText_font() {
		return text_font;
	}

	public void setText_font(String text_font) {
		this.text_font = text_font;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * The draft URL, set id and set name have no setters and are not set by either constructor, so
	 * they are null unless parsing supplied them.
	 */
	public String getMaterial_draft_url() {
		return material_draft_url;
	}

	public String getMaterial_set_id() {
		return material_set_id;
	}

	public String getSet_name() {
		return set_name;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialDetailList [material_group_id=" + material_group_id + ", material_detail_id=" + material_detail_id + ", is_drag=" + is_drag + ", is_draw=" + is_draw + ", is_gyrate=" + is_gyrate + ", material_mould_num=" + material_mould_num + ", material_watermark_url=" + material_watermark_url + ", text_color=" + text_color + ", text_font=" + text_font + ", text=" + text + ", material_draft_url=" + material_draft_url + ", material_set_id=" + material_set_id + ", set_name=" + set_name + "]";
	}
}
