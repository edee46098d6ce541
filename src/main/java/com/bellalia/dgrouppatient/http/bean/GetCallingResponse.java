/*
 * Response wrapper that adds one GetCallingData object as its data, null until setData is called.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 查看呼叫中心的号码
 */
public class GetCallingResponse extends BaseResponse {
    private GetCallingData data;

    public GetCallingData getData() {
        return data;
    }

    public void setData(GetCallingData data) {
        this.data = data;
    }
}
