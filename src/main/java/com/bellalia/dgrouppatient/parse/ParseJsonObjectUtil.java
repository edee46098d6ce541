/*
 * Converts server JSON into app entities. getOrderInfo reads a Gson tree that has already been
 * parsed, while getUser parses a raw string with org.json. Both copy only the keys that are
 * present and return null when the expected container is missing.
 */
package com.bellalia.dgrouppatient.parse;

import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.http.bean.DoctorVo;
import com.bellalia.dgrouppatient.http.bean.OrderInfo;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonObjectUtil {
	public static OrderInfo getOrderInfo(JsonObject response){
		OrderInfo info = null;
		// Returns null unless both data and data.orderVo exist. The response itself must not be
		// null.
		if (response.has("data")) {
			// Gson's getAsJsonObject throws IllegalStateException if data or orderVo is not a JSON
			// object.
			JsonObject data = response.get("data").getAsJsonObject();
			if (data.has("orderVo")) {
				JsonObject orderVo = data.get("orderVo").getAsJsonObject();
				info = new OrderInfo();
				// A field is set only when its key exists; absent keys leave the OrderInfo
				// default. A key present with JSON null makes Gson's getAsString or getAsInt
				// throw.
				if (orderVo.has("age"))
					info.setAge(orderVo.get("age").getAsString());
				if (orderVo.has("appointTime"))
					info.setAppointTime(orderVo.get("appointTime").getAsString());
				if (orderVo.has("birthday"))
					info.setBirthday(orderVo.get("birthday").getAsString());
				if (orderVo.has("createTime"))
					info.setCreateTime(orderVo.get("createTime").getAsString());
				if (orderVo.has("diseaseId"))
					info.setDiseaseId(orderVo.get("diseaseId").getAsString());
				if (orderVo.has("doctorId"))
					info.setDoctorId(orderVo.get("doctorId").getAsString());
				if (orderVo.has("money"))
					info.setMoney(orderVo.get("money").getAsString());
				if (orderVo.has("orderId"))
					info.setOrderId(orderVo.get("orderId").getAsString());
				// orderStatus, orderType, packType and price are read as ints, and every other
				// field as a string. A numeric age of 30 therefore arrives as "30".
				if (orderVo.has("orderStatus"))
					info.setOrderStatus(orderVo.get("orderStatus").getAsInt());
				if (orderVo.has("orderType"))
					info.setOrderType(orderVo.get("orderType").getAsInt());
				if (orderVo.has("packId"))
					info.setPackId(orderVo.get("packId").getAsString());
				if (orderVo.has("packType"))
					info.setPackType(orderVo.get("packType").getAsInt());
				if (orderVo.has("patientId"))
					info.setPatientId(orderVo.get("patientId").getAsString());
				if (orderVo.has("patientName"))
					info.setPatientName(orderVo.get("patientName").getAsString());
				if (orderVo.has("payNo"))
					info.setPayNo(orderVo.get("payNo").getAsString());
				if (orderVo.has("price"))
					info.setPrice(orderVo.get("price").getAsInt());
				if (orderVo.has("refundStatus"))
					info.setRefundStatus(orderVo.get("refundStatus").getAsString());
				if (orderVo.has("timeLong"))
					info.setTimeLong(orderVo.get("timeLong").getAsString());
				if (orderVo.has("telephone"))
					info.setTelephone(orderVo.get("telephone").getAsString());
				// Only three doctor fields are copied from the nested object. The doctor is
				// attached only when doctorVo exists.
				if (orderVo.has("doctorVo")) {
					JsonObject doctorVo = orderVo.get("doctorVo").getAsJsonObject();
					DoctorVo doc = new DoctorVo();
					if (doctorVo.has("doctorName"))
						doc.setDoctorName(doctorVo.get("doctorName").getAsString());
					if (doctorVo.has("doctorSpecialty"))
						doc.setDoctorSpecialty(doctorVo.get("doctorSpecialty").getAsString());
					if (doctorVo.has("title"))
						doc.setTitle(doctorVo.get("title").getAsString());

					info.setDoctorVo(doc);
				}
			}
		}
		return info;
	}
	public static User getUser(String response){
		User user = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("data")) {
				// If data is not an array, this throws JSONException, which is caught below.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for(int i = 0; i < jsonArray.length(); i++){
					// An element that is not a JSON object throws ClassCastException, which this
					// method does not catch.
					JSONObject jsObject = (JSONObject) jsonArray.get(i);
					// A new User is made for every element, so only the last one is returned. For
					// [{"name":"A"},{"name":"B"}] the result has name B, and an empty array gives
					// null.
					user = new User();
					if(jsObject.has("name"))
						user.setName(jsObject.getString("name"));
					if(jsObject.has("headPicFileName"))
						user.setHeadPicFileName(jsObject.getString("headPicFileName"));
				}
			}
		} catch (JSONException e) {
			// On a parse failure the trace is printed and the method returns whatever user had
			// been built so far, which is null if the failure happened before the loop.
			e.printStackTrace();
		}
		return user;
	}
}
