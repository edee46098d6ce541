/*
 * Doctor summary whose String fields are public and read or written directly, with no accessors.
 * The serialVersionUID fixes its serialized version id.
 */
package com.bellalia.dgrouppatient.http.bean;

public class FindDoctorBean extends BaseModel {
    private static final long serialVersionUID = 1713599689146172977L;
    public String doctorId;
    public String hospital;
    public String name;
    public String title;
    public String skill;
    public String headPicFileName;
    public String departments;
}
