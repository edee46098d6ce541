/*
 * Holds one section of an illness case record: its case-info and type ids, a text body, a list of
 * image strings and the section's type name. Unlike the other beans it extends nothing and is not
 * Serializable, so it cannot be placed in an Intent or Bundle as a Serializable.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class BaseContent {
    private String illCaseInfoId;
    private String illCaseTypeId;
    private String contentTxt;
    private List<String> contentImages;
    private String typeName;

    public String getIllCaseInfoId() {
        return illCaseInfoId;
    }

    public String getIllCaseTypeId() {
        return illCaseTypeId;
    }

    public String getContentTxt() {
        return contentTxt;
    }

    public List<String> getContentImages() {
        return contentImages;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setIllCaseInfoId(String illCaseInfoId) {
        this.illCaseInfoId = illCaseInfoId;
    }

    public void setIllCaseTypeId(String illCaseTypeId) {
        this.illCaseTypeId = illCaseTypeId;
    }

    public void setContentTxt(String contentTxt) {
        this.contentTxt = contentTxt;
    }

    /**
     * Stores the given list itself, so later changes to that list show through the getter.
     */
    public void setContentImages(List<String> contentImages) {
        this.contentImages = contentImages;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
