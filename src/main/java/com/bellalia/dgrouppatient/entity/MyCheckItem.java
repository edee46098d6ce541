/*
 * Carries one checked item of a check bill, and MyCheckList holds these in its item list; each
 * field is stored and returned as given, and the class is Serializable so an item can travel whole
 * in a Bundle.
 */
package com.bellalia.dgrouppatient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a check bill: what was checked, when, the results and the pictures of the report.
 */
public class MyCheckItem implements Serializable {

    /**
     * Four ids sit side by side: id, checkItemId, checkUpId and fromId; nothing here ties them to
     * one another.
     */
    private String id;
    private String checkItemId;
    private String checkUpId;
    private String fromId;
    private String itemName;
    private String name;
    private String results;
    /**
     * imageList and images are two separate lists, and setting one leaves the other as it was;
     * both are declared as List, so serialization succeeds only if the list given is itself
     * serializable, such as an ArrayList.
     */
    private List<String> imageList;
    private List<String> images;
    /**
     * visitingTime and visitingTimeStr are set apart, so changing the number does not change the
     * text.
     */
    private long visitingTime;
    private String visitingTimeStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckUpId() {
        return checkUpId;
    }

    public void setCheckUpId(String checkUpId) {
        this.checkUpId = checkUpId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public long getVisitingTime() {
        return visitingTime;
    }

    public void setVisitingTime(long visitingTime) {
        this.visitingTime = visitingTime;
    }

    public String getVisitingTimeStr() {
        return visitingTimeStr;
    }

    public void setVisitingTimeStr(String visitingTimeStr) {
        this.visitingTimeStr = visitingTimeStr;
    }
}
