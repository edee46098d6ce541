/*
 * Response wrapper whose data is a list of FindPackDrugViewData, one entry per drug.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class FindPackDrugViewResponse extends BaseResponse {
    
    private List<FindPackDrugViewData> data;

    public List<FindPackDrugViewData> getData() {
        return data;
    }

    public void setData(List<FindPackDrugViewData> data) {
        this.data = data;
    }
    
}
