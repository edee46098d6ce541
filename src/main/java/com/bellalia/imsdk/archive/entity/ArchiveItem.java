package com.bellalia.imsdk.archive.entity;

/**
 * A file from the patient's archive, as a file message carries it.
 */
public class ArchiveItem {

    public String name;
    public String size;
    public String format;
    public String uri;
    public String sendUserId;
    public String receiveUserId;
}
