package com.bellalia.dgrouppatient.entity;

import java.util.List;

/**
 * Sent to the observers when the tags of a user were saved: whose tags and the new tag names.
 */
public class ObserverUserTagBean {

    public int srcUserType;
    public int destUserType;
    public int destUserId;
    public List<String> tagNames;
}
