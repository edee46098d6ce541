/*
 * Payload of the by-date follow-up lookup: a care name, a status string and a list of
 * CareOrderGroups. Each is exposed through plain getters and setters with no checks.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class FindCareOrderGroupByDateData extends BaseModel{
    private String careName;
    private String status;
    /**
     * Null until setCareOrderGroups is called. The setter stores the caller's list itself, so
     * later changes to that list show through here.
     */
    private List<CareOrderGroups> careOrderGroups;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CareOrderGroups> getCareOrderGroups() {
        return careOrderGroups;
    }

    public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
        this.careOrderGroups = careOrderGroups;
    }
    
}
