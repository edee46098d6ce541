/*
 * Response shape with result code, messages and a data block holding a user array.
 */
package com.bellalia.projectshare.http.bean;

import com.bellalia.dgrouppatient.entity.User;

public class DoctorAddressBook2Bean {

    public String detailMsg;
    public String resultMsg;
    public int resultCode;
    public Data data;

    public static class Data {
        public User[] users;
    }
}
