/*
 * Holds one contact tag for an ORMLite table keyed by its name, plus a count, member ids and
 * another name that live only in memory.
 */
package com.bellalia.dgrouppatient.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * A contact tag name; one row per name, so writing the same name again updates it.
 */
@DatabaseTable
public class AllTag implements Serializable {

    @DatabaseField(id = true)
    public String tagName;

    private int tagNum;

    /**
     * Declared as List, so the object serializes only when the list put here is itself
     * serializable, such as an ArrayList.
     */
    private List<String> tagUserId;

    private String onetagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagNum() {
        return tagNum;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }

    public List<String> getTagUserId() {
        return tagUserId;
    }

    public void setTagUserId(List<String> tagUserId) {
        this.tagUserId = tagUserId;
    }

    public String getOnetagName() {
        return onetagName;
    }

    public void setOnetagName(String onetagName) {
        this.onetagName = onetagName;
    }
}
