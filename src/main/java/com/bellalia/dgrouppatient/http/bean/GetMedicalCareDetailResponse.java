/*
 * Response wrapper whose data is a list of FindPackDrugViewData, the same element type that
 * FindPackDrugViewResponse uses.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * 获取服务明细
 */
public class GetMedicalCareDetailResponse extends BaseResponse {
    private List<FindPackDrugViewData> data;

    public List<FindPackDrugViewData> getData() {
        return data;
    }

    public void setData(List<FindPackDrugViewData> data) {
        this.data = data;
    }
}
