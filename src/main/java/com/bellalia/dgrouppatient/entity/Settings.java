package com.bellalia.dgrouppatient.entity;

import java.io.Serializable;

/**
 * The user's server-side settings (1 = on, 2 = off): push, message detail, verification and greeting switches.
 */
public class Settings implements Serializable {

    public int allowAtt;
    public int allowGreet;
    public int dispMsgDetail;
    public int doctorVerify;
    public int friendsVerify;
    public int ispushflag;
    public int needAssistant;
    public int patientVerify;
}
