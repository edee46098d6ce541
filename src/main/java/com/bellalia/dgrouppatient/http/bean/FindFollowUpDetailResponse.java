/*
 * Response wrapper that adds one FindFollowUpDetailData object as its data, left null until
 * setData is called.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 随访详情
 *
 */
public class FindFollowUpDetailResponse extends BaseResponse{
    private FindFollowUpDetailData data;

    public FindFollowUpDetailData getData() {
        return data;
    }

    public void setData(FindFollowUpDetailData data) {
        this.data = data;
    }
    
}
