/*
 * Wraps the details of a through-train order. Data holds the order's ids, time, numeric status and
 * the status before a cancel, the product's title and price, the hospital and department lists,
 * the doctor, the check item, the patient's name, sex and age, a remark, and a list of check
 * results. Result is declared in the response class but is used only through Data's result list.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A through-train order's details.
 */
public class TrainDetailResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The reply's data.
	 */
	public static class Data extends BaseModel {
		private String orderNo;
		private String serviceOrderId;
		private String orderTime;
		/**
		 * Numeric status, unlike OrderStatusBean, which keeps its status as a String; it defaults
		 * to 0 when never set.
		 */
		private int orderStatus;
		/**
		 * The status before a cancel.
		 */
		private int preOrderStatus;
		private String productTitle;
		/**
		 * A String rather than a number, so its unit and format are whatever the reply supplied;
		 * ThroughTrainResponse gives the price as a long instead.
		 */
		private String productPrice;
		/**
		 * Both lists are null until set and are returned as the same objects, so they must be
		 * checked for null before iterating.
		 */
		private List<String> hospitalList;
		private List<String> departList;
		private String doctorName;
		private String checkItem;
		private String name;
		/**
		 * 1 male.
		 */
		private int sex;
		/**
		 * Also defaults to 0 when absent.
		 */
		private int age;
		private String remark;
		/**
		 * One Result per reported check; null or empty when there are none yet.
		 */
		private List<Result> result;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getServiceOrderId() {
			return serviceOrderId;
		}

		public void setServiceOrderId(String serviceOrderId) {
			this.serviceOrderId = serviceOrderId;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}

		public int getPreOrderStatus() {
			return preOrderStatus;
		}

		public void setPreOrderStatus(int preOrderStatus) {
			this.preOrderStatus = preOrderStatus;
		}

		public String getProductTitle() {
			return productTitle;
		}

		public void setProductTitle(String productTitle) {
			this.productTitle = productTitle;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}

		public List<String> getHospitalList() {
			return hospitalList;
		}

		public void setHospitalList(List<String> hospitalList) {
			this.hospitalList = hospitalList;
		}

		public List<String> getDepartList() {
			return departList;
		}

		public void setDepartList(List<String> departList) {
			this.departList = departList;
		}

		public String getDoctorName() {
			return doctorName;
		}

		public void setDoctorName(String doctorName) {
			this.doctorName = doctorName;
		}

		public String getCheckItem() {
			return checkItem;
		}

		public void setCheckItem(String checkItem) {
			this.checkItem = checkItem;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public List<Result> getResult() {
			return result;
		}

		public void setResult(List<Result> result) {
			this.result = result;
		}
	}

	/**
	 * A check result.
	 */
	public static class Result extends BaseModel {
		/**
		 * Each result has a title, its text and an array of image references; the array is shared
		 * with callers, not copied.
		 */
		private String title;
		private String results;
		private String[] imageList;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getResults() {
			return results;
		}

		public void setResults(String results) {
			this.results = results;
		}

		public String[] getImageList() {
			return imageList;
		}

		public void setImageList(String[] imageList) {
			this.imageList = imageList;
		}
	}
}
