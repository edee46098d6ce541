/*
 * Wraps a CareTemplateDetailData payload in the BaseResponse envelope; data is null until set.
 */
package com.bellalia.dgrouppatient.http.bean;

public class CareTemplateDetailResponse extends BaseResponse{

    private CareTemplateDetailData data;

    public CareTemplateDetailData getData() {
        return data;
    }

    public void setData(CareTemplateDetailData data) {
        this.data = data;
    }
}
