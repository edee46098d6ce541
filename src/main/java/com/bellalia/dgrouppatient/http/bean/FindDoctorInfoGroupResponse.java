/*
 * Response wrapper whose data is a list of DoctorInfoGroup entries. The fixed serialVersionUID
 * keeps the serialized version stable when fields change.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * 获取当前用户的医生列表json格式
 *
 */
public class FindDoctorInfoGroupResponse extends BaseResponse {

    private static final long serialVersionUID = 6388860726404344922L;
    private List<DoctorInfoGroup> data;

    public List<DoctorInfoGroup> getData() {
        return data;
    }

    public void setData(List<DoctorInfoGroup> data) {
        this.data = data;
    }
}
