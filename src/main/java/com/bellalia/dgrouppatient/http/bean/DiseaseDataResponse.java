/*
 * Mirrors a disease-description reply as public nested fields. It holds a result code and message,
 * then data with the order id, description text, image paths, a see-doctor value and message, and
 * an order summary that can carry a check-in record. There are no accessors, and unlike the other
 * responses it does not extend BaseResponse.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public class DiseaseDataResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public int resultCode;

	public String resultMsg;

	public Data data;

	public static class Data {
		public String orderId;
		public String diseaseDesc;
		/**
		 * An array, null unless assigned.
		 */
		public String[] imgStringPath;
		public String isSeeDoctor;
		public String seeDoctorMsg;
		public OrderVo orderVo;

		public static class OrderVo {
			public int patientId;
			public String patientName;
			public int sex;
			public int age;
			public long birthday;
			public String patientAge;
			public String telephone;
			public String relation;
			public int doctorId;
			public long price;
			public int money;
			public int orderStatus;
			public int refundStatus;
			public int diseaseId;
			public String createTime;
			public int userId;
			public int packId;
			public int orderType;
			public int packType;
			public String topPath;
			public CheckInVo checkInVo;
			



			public static class CheckInVo {
				public String hospital;
				public int caseId;
				public int status;
				public String message;
				public String description;
				public long lastCureTime;
				public String recordNum;
				public int checkInId;
			}
			
		}
	}
}
