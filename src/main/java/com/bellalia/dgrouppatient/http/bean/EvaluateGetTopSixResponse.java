/*
 * Wraps a doctor's evaluation summary in a nested Data holder: tag counts, number of users and the
 * good rate. getData is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * A doctor's evaluation summary.
 */
public class EvaluateGetTopSixResponse extends BaseResponse {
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
		/**
		 * May be null or empty; each item pairs a tag name with its count.
		 */
		private List<EvaluateStat> evaluateStatList;
		private int userNum;
		/**
		 * Text, not a number, so it is shown as given unless parsed first.
		 */
		private String goodRate;

		public List<EvaluateStat> getEvaluateStatList() {
			return evaluateStatList;
		}

		public void setEvaluateStatList(List<EvaluateStat> evaluateStatList) {
			this.evaluateStatList = evaluateStatList;
		}

		public int getUserNum() {
			return userNum;
		}

		public void setUserNum(int userNum) {
			this.userNum = userNum;
		}

		public String getGoodRate() {
			return goodRate;
		}

		public void setGoodRate(String goodRate) {
			this.goodRate = goodRate;
		}
	}
}
