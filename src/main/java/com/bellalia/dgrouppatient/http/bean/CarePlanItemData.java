/*
 * Pairs a text content string with a list of Ghnr items; both are null until set, and the list is
 * stored as given.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class CarePlanItemData extends BaseModel {
    private String ghnrContent;
private List<Ghnr> careGhnrvos;

    public String getGhnrContent() {
        return ghnrContent;
    }

    public void setGhnrContent(String ghnrContent) {
        this.ghnrContent = ghnrContent;
    }

    public List<Ghnr> getCareGhnrvos() {
        return careGhnrvos;
    }

    public void setCareGhnrvos(List<Ghnr> careGhnrvos) {
        this.careGhnrvos = careGhnrvos;
    }
}
