/*
 * Nests a list of DoctorGroupDoctor entries one level down, inside a DoctorGroupDoctorModel held
 * as data.
 */
package com.bellalia.dgrouppatient.http.bean;

import com.bellalia.dgrouppatient.entity.DoctorGroupDoctor;

import java.util.List;

/**
 *  医生群成员列表内部医生
 *
 */
public class DoctorGroupDoctorResponse extends BaseResponse {
	private static final long serialVersionUID = -128845387654437L;
	
	private DoctorGroupDoctorModel data;
	
	public DoctorGroupDoctorModel getData() {
		return data;
	}

	public void setData(DoctorGroupDoctorModel data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class: each model keeps a reference to its enclosing response and cannot
	 * be built without one.
	 */
	public class DoctorGroupDoctorModel extends BaseModel{
		private static final long serialVersionUID = -12454831451235237L;
		
		private List<DoctorGroupDoctor> users;

		public List<DoctorGroupDoctor> getUsers() {
			return users;
		}

		public void setUsers(List<DoctorGroupDoctor> users) {
			this.users = users;
		}
		
	}
}
