/*
 * Response wrapper whose data is a list of SeekIllInit entries, stored by reference in setData.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * 分诊初始化
 *
 *
 */
public class GetSeekIllInitResponse extends BaseResponse {
    private List<SeekIllInit> data;

    public List<SeekIllInit> getData() {
        return data;
    }

    public void setData(List<SeekIllInit> data) {
        this.data = data;
    }
}
