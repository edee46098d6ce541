/*
 * Drug suggestion record with names, a maker, a spec, a total quantity, a unit, a drug and a list
 * of Usages. Only the total-quantity getter alters what it returns; the others pass their fields
 * through.
 */
package com.bellalia.dgrouppatient.http.bean;

import android.text.TextUtils;

import java.util.List;

public class Suggestlist extends BaseModel {

	private String general_name;// 通用名
	private String manufacturer;// 生产厂商
	private String pack_specification;// 规格
	private String requires_quantity;// 用药总量
	private Unit unit;
	private List<Usages> c_drug_usage_list;
	private Drug drug;
	private String trade_name;// 商品名
	private String title;

	public String getGeneral_name() {
		return general_name;
	}

	public void setGeneral_name(String general_name) {
		this.general_name = general_name;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getPack_specification() {
		return pack_specification;
	}

	public void setPack_specification(String pack_specification) {
		this.pack_specification = pack_specification;
	}

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string, so either is replaced by "1" and
	 * written back into the field before returning. For example, after setRequires_quantity(null)
	 * the next read stores and returns "1". A value of " " is not empty and comes back unchanged.
	 */
	public String getRequires_quantity() {
		if (TextUtils.isEmpty(requires_quantity)) {
			requires_quantity = "1";
		}
		return requires_quantity;
	}

	public void setRequires_quantity(String requires_quantity) {
		this.requires_quantity = requires_quantity;
	}

	public String getTrade_name() {
		return trade_name;
	}

	public void setTrade_name(String trade_name) {
		this.trade_name = trade_name;
	}

	public Drug getDrug() {
		return drug;
	}

	public void setDrug(Drug drug) {
		this.drug = drug;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Returns the stored list reference, which is null until set.
	 */
	public List<Usages> getC_drug_usage_list() {
		return c_drug_usage_list;
	}

	public void setC_drug_usage_list(List<Usages> c_drug_usage_list) {
		this.c_drug_usage_list = c_drug_usage_list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
