package com.bellalia.im.entity;

import com.j256.ormlite.field.DatabaseField;
import com.bellalia.dgrouppatient.entity.Doctor;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A contact of the logged-in user (ownerId): a patient (userType 1) or a doctor (userType 3).
 */
@DatabaseTable
public class Friend implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String userId;

    @DatabaseField
    private int userType;

    @DatabaseField
    private String name;

    @DatabaseField
    private String headPicFileName;

    @DatabaseField
    private String telephone;

    @DatabaseField
    private int sex;

    @DatabaseField
    private int age;

    @DatabaseField
    private String area;

    @DatabaseField
    public String title;

    @DatabaseField
    private String hospital;

    @DatabaseField
    public String departments;

    @DatabaseField
    private String skill;

    @DatabaseField
    private String introduction;

    @DatabaseField
    private String description;

    @DatabaseField
    private String doctorNum;

    @DatabaseField
    private String groupName;

    @DatabaseField
    public String groupListName;

    @DatabaseField
    private String departmentListName;

    @DatabaseField
    private String tagName;

    @DatabaseField
    private int collection;

    @DatabaseField
    private int defriend;

    @DatabaseField
    private int messageMasking;

    @DatabaseField
    private int topNews;

    /** The groups a doctor belongs to, as the server sends them; not stored. */
    private Group[] groupList;

    /** The doctor part of the contact, as the server sends it; not stored. */
    private Doctor doctor;

    /** The last message text of a new-friend row of the message list; not stored. */
    private String content;

    /** How many messages of the contact are unread; not stored. */
    private int unReadNum;

    private boolean choosed;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDescription() {
        return description;
    }

    public String getDoctorNum() {
        return doctorNum;
    }

    public void setDoctorNum(String doctorNum) {
        this.doctorNum = doctorNum;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupListName() {
        return groupListName;
    }

    public void setGroupListName(String groupListName) {
        this.groupListName = groupListName;
    }

    public void setDepartmentListName(String departmentListName) {
        this.departmentListName = departmentListName;
    }

    public String getTagName() {
        return tagName;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getDefriend() {
        return defriend;
    }

    public void setDefriend(int defriend) {
        this.defriend = defriend;
    }

    public int getMessageMasking() {
        return messageMasking;
    }

    public void setMessageMasking(int messageMasking) {
        this.messageMasking = messageMasking;
    }

    public int getTopNews() {
        return topNews;
    }

    public void setTopNews(int topNews) {
        this.topNews = topNews;
    }

    /** The name to show for the contact. */
    public String getShowName() {
        return name;
    }

    public Group[] getGroupList() {
        return groupList;
    }

    public void setGroupList(Group[] groupList) {
        this.groupList = groupList;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public String getContent() {
        return content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    /** A doctor group, with its departments. */
    public static class Group implements Serializable {
        private String name;
        private Department[] departmentList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Department[] getDepartmentList() {
            return departmentList;
        }

        public void setDepartmentList(Department[] departmentList) {
            this.departmentList = departmentList;
        }
    }

    public static class Department implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
