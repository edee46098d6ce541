/*
 * Response wrapper that adds one GroupDoctorModel object as its data, with a fixed
 * serialVersionUID for a stable serialized version id.
 */
package com.bellalia.dgrouppatient.http.bean;

/**
 * 从doctor用户的管理组到用户随便的它的医生组，并且显示茶色病历等数据json格式
 * 
 */
public class GroupDoctorResponse extends BaseResponse {

    private static final long serialVersionUID = 1963907846705292202L;
    private GroupDoctorModel data;

    public GroupDoctorModel getData() {
        return data;
    }

    public void setData(GroupDoctorModel data) {
        this.data = data;
    }
}
