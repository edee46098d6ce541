/*
 * Response wrapper whose data is one MedicalRecordDetails object rather than a collection, with a
 * fixed serialVersionUID.
 */
package com.bellalia.dgrouppatient.http.bean;

public class MedicalRecordListResponse extends BaseResponse {

    private static final long serialVersionUID = -5935829312863515309L;
    private MedicalRecordDetails data;

    public MedicalRecordDetails getData() {
        return data;
    }

    public void setData(MedicalRecordDetails data) {
        this.data = data;
    }
}
