/*
 * Top-level kinds of system notification, each a String code from "1" to "8".
 */
package com.bellalia.im.entity;

/**
 * 系统通知的一级分类标识
 */
public class NotificationType {
    /**
     * The codes are Strings, so compare them with equals, not ==; a numeric code must be turned
     * into text first.
     */
    public static final String add_friend="1"; //添加好友
    public static final String delete_friend="2"; //删除好友
    public static final String user_info_change="3"; //改变用户资料
    public static final String company_admin_invitation="4"; //公司管理员邀请
    public static final String bloc_admin_invitation="5"; //院区管理员邀请
    public static final String add_bloc_invitation="6"; //院区邀请
    public static final String create_bloc_invitation="7";
    public static final String receive_auth_request="8"; //接收认证申请

}
