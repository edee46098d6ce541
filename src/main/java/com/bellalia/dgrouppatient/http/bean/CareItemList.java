/*
 * Describes one dated step of a follow-up schedule. It holds its own id, the owning care plan id,
 * the day offset in both numeric and display form, the full date text and the items due at that
 * step.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class CareItemList extends BaseModel{
    private String id;
    private String carePlanId;
    /**
     * The day count is kept as a String, so it must be parsed before any arithmetic or sorting.
     */
    private String dateSeq;//天数
    private String dateSeqStr;//几天前，几天后
    private String fullDateStr;//具体时间
    /**
     * The list holds Ghnr entries and is null until set.
     */
    private List<Ghnr> careItems;//随访计划

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Ghnr> getCareItems() {
        return careItems;
    }

    public void setCareItems(List<Ghnr> careItems) {
        this.careItems = careItems;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }
}
