/*
 * Response wrapper that adds one FindOrderData object as its data, with a fixed serialVersionUID
 * for a stable serialized version.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 查询随访
 *
 *
 */
public class FindOrderResponse extends BaseResponse {

    private static final long serialVersionUID = -2730780568620541459L;
    private FindOrderData data;

    public FindOrderData getData() {
        return data;
    }

    public void setData(FindOrderData data) {
        this.data = data;
    }
}
