package com.brirefen.mengpai.bean;

/**
 * A combo of material groups sold together; the lists are comma-joined.
 */
public class MaterialComboList {
	/**
	 * Apart from is_have, the fields have getters only, so they come from the parsed reply.
	 */
	private String material_combo_id;
	private String combo_name;
	private String combo_price;
	/**
	 * material_group_ids, material_group_urls and group_names are comma-joined, so split each one
	 * on ','.
	 */
	private String material_group_ids;
	private String material_group_urls;
	private String group_names;
	private String is_have;

	public String getMaterial_combo_id() {
		return material_combo_id;
	}

	public String getCombo_name() {
		return combo_name;
	}

	public String getCombo_price() {
		return combo_price;
	}

	public String getMaterial_group_ids() {
		return material_group_ids;
	}

	public String getMaterial_group_urls() {
		return material_group_urls;
	}

	public String getGroup_names() {
		return group_names;
	}

	public String getIs_have() {
		return is_have;
	}

	/**
	 * The only field that can be changed after parsing.
	 */
	public void setIs_have(String is_have) {
		this.is_have = is_have;
	}

	@Override
	public String toString() {
		return "MaterialComboList [material_combo_id=" + material_combo_id + ", combo_name=" + combo_name + ", combo_price=" + combo_price + ", material_group_ids=" + material_group_ids + ", material_group_urls=" + material_group_urls + ", group_names=" + group_names + ", is_have=" + is_have + "]";
	}
}
