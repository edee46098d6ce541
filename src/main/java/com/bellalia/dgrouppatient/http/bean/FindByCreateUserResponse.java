/*
 * Response wrapper that adds a list of FindByCreateUserData entries as its data, on top of what
 * BaseResponse carries.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

/**
 * 获取常用语
 *
 */
public class FindByCreateUserResponse extends BaseResponse {
    private List<FindByCreateUserData> data;

    public List<FindByCreateUserData> getData() {
        return data;
    }

    public void setData(List<FindByCreateUserData> data) {
        this.data = data;
    }
}
