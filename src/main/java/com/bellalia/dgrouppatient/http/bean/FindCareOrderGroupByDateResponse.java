/*
 * Response wrapper that adds a single FindCareOrderGroupByDateData object as its data, rather than
 * a list.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 按日期查看随访
 */
public class FindCareOrderGroupByDateResponse extends BaseResponse{
    private FindCareOrderGroupByDateData data;

    public FindCareOrderGroupByDateData getData() {
        return data;
    }

    public void setData(FindCareOrderGroupByDateData data) {
        this.data = data;
    }
    
}
