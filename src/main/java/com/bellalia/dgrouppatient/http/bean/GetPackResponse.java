/*
 * Response wrapper that adds one GetPackData object as its data, null until setData is called.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 获取药包详情
 *
 *
 */
public class GetPackResponse extends BaseResponse{
    
    private GetPackData data;

    public GetPackData getData() {
        return data;
    }

    public void setData(GetPackData data) {
        this.data = data;
    }
}
