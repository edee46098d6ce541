/*
 * Serializable patient record in public fields. age, ageStr and birthday are stored separately,
 * and nothing here keeps them consistent.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.io.Serializable;

public class PatientItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int age;
	public String ageStr;
	public long birthday;
	public String relation;
	public int sex;
	public String topPath;
	public String userName;
	public int userId;// 对方用户ID
	public String area;// 地区
	public String tel;

}
