/*
 * Response shape with result code, messages and one Friend as data.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.im.entity.Friend;

public class GetUserInfo2Bean {

    public String detailMsg;
    public String resultMsg;
    public int resultCode;
    public Friend data;
}
