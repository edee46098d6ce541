/*
 * Holds the payload of DiseaseCreateRespose: an id, the patient and creating user ids, a creation
 * time, the disease text and a need-help value.
 */
package com.bellalia.dgrouppatient.http.bean;

public class DiseaseCreateData extends BaseModel {
    private String createUserId;
    /**
     * Creation time is a String, so it must be parsed before times can be compared.
     */
    private String createdTime;
    private String diseaseInfo;
    private String id;
    /**
     * needHelp is a String, not a boolean, so its value is tested by string comparison.
     */
    private String needHelp;
    private String patientId;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDiseaseInfo() {
        return diseaseInfo;
    }

    public void setDiseaseInfo(String diseaseInfo) {
        this.diseaseInfo = diseaseInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNeedHelp() {
        return needHelp;
    }

    public void setNeedHelp(String needHelp) {
        this.needHelp = needHelp;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
