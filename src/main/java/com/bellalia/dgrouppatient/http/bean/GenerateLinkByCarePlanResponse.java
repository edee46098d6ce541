/*
 * Response wrapper that adds a GenerateLinkByCarePlanData object. Callers reach the URL through
 * getData().getCarePlanUrl().
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 获取服务计划链接
 *
 */
public class GenerateLinkByCarePlanResponse extends BaseResponse {

    private GenerateLinkByCarePlanData data;

    public GenerateLinkByCarePlanData getData() {
        return data;
    }

    public void setData(GenerateLinkByCarePlanData data) {
        this.data = data;
    }
}
