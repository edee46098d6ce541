/*
 * Holds one patient the user created, as plain fields with getters and setters and no logic. The
 * age, age text and birthday are stored separately and none is derived from another here.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * A patient the logged-in user created (himself or a relative).
 */
public class FindByCreateUserData extends BaseModel {
	/**
	 * The patient id.
	 */
	private int id;
	/**
	 * The user account the patient belongs to.
	 */
	private int userId;
	private String userName;
	/**
	 * 1 male, 2 female.
	 */
	private int sex;
	/**
	 * 0 when unknown.
	 */
	private long birthday;
	/**
	 * Free text, null until set.
	 */
	private String relation;
	private String telephone;
	private String area;
	/**
	 * Kept apart from ageStr and birthday; setting one does not change the others.
	 */
	private int age;
	/**
	 * The age as text, kept apart from age, so each can be filled in on its own.
	 */
	private String ageStr;
	/**
	 * Text only; this class builds no address from it.
	 */
	private String topPath;

	/**
	 * Returns the int id, 0 when never set.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * A different number from getId, so use this one when the owning account is needed.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAgeStr() {
		return ageStr;
	}

	public void setAgeStr(String ageStr) {
		this.ageStr = ageStr;
	}

	public String getTopPath() {
		return topPath;
	}

	public void setTopPath(String topPath) {
		this.topPath = topPath;
	}
}
