/*
 * Wraps a DiseaseCreateData payload in the BaseResponse envelope; data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class DiseaseCreateRespose extends BaseResponse {
    private DiseaseCreateData data;

    public DiseaseCreateData getData() {
        return data;
    }

    public void setData(DiseaseCreateData data) {
        this.data = data;
    }
}
