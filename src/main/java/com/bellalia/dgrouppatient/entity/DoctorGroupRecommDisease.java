/*
 * Pairs a disease's id and name with an image path, all as text set and read through plain
 * accessors.
 */
package com.bellalia.dgrouppatient.entity;

/**
 * A disease that the doctor group screens recommend, with its picture.
 */
public class DoctorGroupRecommDisease {

    private String diseasesId;
    private String diseasesName;
    /**
     * imgPath is stored as given; nothing here turns it into a full address or checks it for null.
     */
    private String imgPath;

    public String getDiseasesId() {
        return diseasesId;
    }

    public void setDiseasesId(String diseasesId) {
        this.diseasesId = diseasesId;
    }

    public String getDiseasesName() {
        return diseasesName;
    }

    public void setDiseasesName(String diseasesName) {
        this.diseasesName = diseasesName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
