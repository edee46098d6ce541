/*
 * Pairs a GroupInfo2Bean.Data group with an int isCustomer value, as public fields without
 * accessors.
 */
package com.bellalia.dgrouppatient.http.bean;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

public class Group {
    public GroupInfo2Bean.Data group;
    public int isCustomer;
}
