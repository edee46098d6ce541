/*
 * Plain holder that pairs a medication remind time with its owner ID.
 */
package com.bellalia.mediecinelibraryrealize.entity;

public class Alarmsinfo {
    public String remind_time;    //用药提醒时间
    public String owner;  //所属者ID
}
