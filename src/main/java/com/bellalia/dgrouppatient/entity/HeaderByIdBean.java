package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * Reply of the user info query: name, avatar, title, group and department of each user asked for.
 */
public class HeaderByIdBean {

    public int resultCode;
    public List<Data> data;

    public static class Data {
        public String name;
        public String headPicFileName;
        public String title;
        public String doctorGroupName;
        public String departmentsName;
    }
}
