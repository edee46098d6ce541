package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A check bill in a case history; its items carry the names and pictures shown.
 */
public class CheckBill extends BaseModel {
	private List<CheckItem> checkItemList;

	public List<CheckItem> getCheckItemList() {
		return checkItemList;
	}

	public void setCheckItemList(List<CheckItem> checkItemList) {
		this.checkItemList = checkItemList;
	}

	/**
	 * One checked item with its pictures.
	 */
	public static class CheckItem extends BaseModel {
		private String itemName;
		private List<String> imageList;

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public List<String> getImageList() {
			return imageList;
		}

		public void setImageList(List<String> imageList) {
			this.imageList = imageList;
		}
	}
}
