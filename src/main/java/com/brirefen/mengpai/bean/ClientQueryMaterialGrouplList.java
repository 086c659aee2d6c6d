package com.brirefen.mengpai.bean;

/**
 * A material group (server group list and MeterialGroup rows); field names are the JSON keys.
 */
public class ClientQueryMaterialGrouplList {
	private String material_detail_ids;
	private String material_group_id;
	private String group_name;
	private String group_price;
	private String sales_promotion_status;
	private String sales_promotion_price;
	private String sales_promotion_remain_num;
	private String sales_promotion_start_date;
	private String sales_promotion_end_date;
	private String material_draft_urls;
	private String is_have;
	private String material_set_id;
	private String set_name;

	/**
	 * The empty constructor lets a parser create the object and fill fields by their names.
	 */
	public ClientQueryMaterialGrouplList() {
	}

	/**
	 * material_set_id and set_name are not set here and stay null unless the object was filled by
	 * parsing.
	 */
	public ClientQueryMaterialGrouplList(String material_detail_ids, String material_group_id, String group_name, String group_price, String sales_promotion_status, String sales_promotion_price, String sales_promotion_remain_num, String sales_promotion_start_date, String sales_promotion_end_date, String material_draft_urls, String is_have) {
		this.material_detail_ids = material_detail_ids;
		this.material_group_id = material_group_id;
		this.group_name = group_name;
		this.group_price = group_price;
		this.sales_promotion_status = sales_promotion_status;
		this.sales_promotion_price = sales_promotion_price;
		this.sales_promotion_remain_num = sales_promotion_remain_num;
		this.sales_promotion_start_date = sales_promotion_start_date;
		this.sales_promotion_end_date = sales_promotion_end_date;
		this.material_draft_urls = material_draft_urls;
		this.is_have = is_have;
	}

	/**
	 * The plural fields, material_detail_ids and material_draft_urls, each hold several values in
	 * one string.
	 */
	public String getMaterial_detail_ids() {
		return material_detail_ids;
	}

	public void setMaterial_detail_ids(String material_detail_ids) {
		this.material_detail_ids = material_detail_ids;
	}

	public String getMaterial_group_id() {
		return material_group_id;
	}

	public void setMaterial_group_id(String material_group_id) {
		this.material_group_id = material_group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	/**
	 * Price and promotion fields are strings with getters only; they come solely from this
	 * constructor or from parsing.
	 */
	public String getGroup_price() {
		return group_price;
	}

	public String getSales_promotion_status() {
		return sales_promotion_status;
	}

	public String getSales_promotion_price() {
		return sales_promotion_price;
	}

	public void setSales_promotion_price(String sales_promotion_price) {
		this.sales_promotion_price = sales_promotion_price;
	}

	public String getSales_promotion_remain_num() {
		return sales_promotion_remain_num;
	}

	public String getSales_promotion_start_date() {
		return sales_promotion_start_date;
	}

	public String getSales_promotion_end_date() {
		return sales_promotion_end_date;
	}

	public String getMaterial_draft_urls() {
		return material_draft_urls;
	}

	public void setMaterial_draft_urls(String material_draft_urls) {
		this.material_draft_urls = material_draft_urls;
	}

	/**
	 * is_have can be changed after loading, unlike the promotion fields.
	 */
	public String getIs_have() {
		return is_have;
	}

	public void setIs_have(String is_have) {
		this.is_have = is_have;
	}

	public String getMaterial_set_id() {
		return material_set_id;
	}

	public String getSet_name() {
		return set_name;
	}

	@Override
	public String toString() {
		return "ClientQueryMaterialGrouplList [material_detail_ids=" + material_detail_ids + ", material_group_id=" + material_group_id + ", group_name=" + group_name + ", group_price=" + group_price + ", sales_promotion_status=" + sales_promotion_status + ", sales_promotion_price=" + sales_promotion_price + ", sales_promotion_remain_num=" + sales_promotion_remain_num + ", sales_promotion_start_date=" + sales_promotion_start_date + ", sales_promotion_end_date=" + sales_promotion_end_date + ", material_draft_urls=" + material_draft_urls + ", is_have=" + is_have + ", material_set_id=" + material_set_id + ", set_name=" + set_name + "]";
	}
}
