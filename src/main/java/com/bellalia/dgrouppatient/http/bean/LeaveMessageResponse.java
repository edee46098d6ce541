/*
 * Response wrapper that adds one GetMessageData object as its data, with a fixed serialVersionUID
 * for its serialized form.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 主动联系医生留言
 */
public class LeaveMessageResponse extends BaseResponse {
    private static final long serialVersionUID = -83332487246764L;
    private GetMessageData data;

    public GetMessageData getData() {
        return data;
    }

    public void setData(GetMessageData data) {
        this.data = data;
    }

}
