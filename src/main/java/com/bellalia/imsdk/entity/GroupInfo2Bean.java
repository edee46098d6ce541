package com.bellalia.imsdk.entity;

/**
 * A server answer carrying a group: its id, name and members.
 */
public class GroupInfo2Bean {

    public int resultCode;
    public String resultMsg;
    public Data data;

    public boolean isSuccess() {
        return resultCode == 1;
    }

    public static class Data {
        public String gid;
        public String gname;

        /**
         * A member of a group.
         */
        public static class UserInfo {
            public String id;
            public String name;
            /** The avatar's URL. */
            public String pic;
            /** 1 patient, 3 doctor. */
            public int userType;
        }
    }
}
