/*
 * Response wrapper that adds a single FindOrderDrugData object, which in turn holds the suggestion
 * list.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 查看医嘱中的用药
 *
 */
public class FindOrderDrugResponse extends BaseResponse {
    private FindOrderDrugData data;

    public FindOrderDrugData getData() {
        return data;
    }

    public void setData(FindOrderDrugData data) {
        this.data = data;
    }
}
