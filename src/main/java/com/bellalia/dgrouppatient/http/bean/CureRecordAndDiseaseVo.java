/*
 * Bundles a CureRecord, a DiseaseModel and a DiseaseOrderInfo into one object. It extends no base
 * class and is not Serializable, and each of the three parts stays null until its setter is
 * called.
 */
package com.bellalia.dgrouppatient.http.bean;

public class CureRecordAndDiseaseVo {
    private CureRecord cureRecord;
    private DiseaseModel disease;
    private DiseaseOrderInfo orderInfo;

    public CureRecord getCureRecord() {
        return cureRecord;
    }

    public void setCureRecord(CureRecord cureRecord) {
        this.cureRecord = cureRecord;
    }

    public DiseaseModel getDisease() {
        return disease;
    }

    public void setDisease(DiseaseModel disease) {
        this.disease = disease;
    }

    public DiseaseOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(DiseaseOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
