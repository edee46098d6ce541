/*
 * Care plan payload holding a name, a description, a price, care order groups, doctor ratios, drug
 * suggestions and a recipe id. Each value sits behind a plain getter and setter with no checks.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class QueryCarePlanByOrderData extends BaseModel {
	private String careName;
	private String careDesc;
	/**
	 * Price is a double, so amounts such as 0.1 are held in binary floating point and may not be
	 * exact.
	 */
	private double price;
	private List<CareOrderGroups> careOrderGroups;
	private List<DoctoreRatios> doctoreRatios;
	private FindOrderDrugData drugSuggestList;
	private String recipeId;
	public String getCareName() {
		return careName;
	}

	public void setCareName(String careName) {
		this.careName = careName;
	}

	public String getCareDesc() {
		return careDesc;
	}

	public void setCareDesc(String careDesc) {
		this.careDesc = careDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * The list getters return the stored references, so a caller editing a returned list changes
	 * this object's data. Both lists are null until set.
	 */
	public List<CareOrderGroups> getCareOrderGroups() {
		return careOrderGroups;
	}

	public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
		this.careOrderGroups = careOrderGroups;
	}

	public List<DoctoreRatios> getDoctoreRatios() {
		return doctoreRatios;
	}

	public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
		this.doctoreRatios = doctoreRatios;
	}

	public FindOrderDrugData getDrugSuggestList() {
		return drugSuggestList;
	}

	public void setDrugSuggestList(FindOrderDrugData drugSuggestList) {
		this.drugSuggestList = drugSuggestList;
	}

	public String getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}
	
}
