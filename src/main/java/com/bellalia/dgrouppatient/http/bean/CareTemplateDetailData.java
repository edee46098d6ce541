/*
 * Describes a follow-up care template as sent by the server. It carries identity, name and
 * description, start time and status, price, and paths for a QR code image, a share link and a
 * thumbnail. It also holds a help-times value, the dated schedule steps and a list of
 * DoctoreRatios entries. Each schedule step is a CareItemList that holds its own items, so the
 * full plan is a two-level list.
 */
package com.bellalia.dgrouppatient.http.bean;

import java.util.List;

public class CareTemplateDetailData extends BaseModel  {

    private String templateId;
    private String careName;
    private String careDesc;
    private String startTime;
    private String status;
    /**
     * Boxed Long: it is null when never set, and unboxing a null into a long throws
     * NullPointerException.
     */
    private Long price;
    private String qrCodePath;
    /**
     * Kept as a String rather than a number, so callers parse it before counting.
     */
    private String helpTimes;
    private String shareLinkPath;
    private String thumPath;
    /**
     * Steps keep whatever order the list has; nothing here sorts them by dateSeq.
     */
    private List<CareItemList> schedulePlans;//随访计划列表
    private List<DoctoreRatios> doctoreRatios;

    public String getCareDesc() {
        return careDesc;
    }

    public void setCareDesc(String careDesc) {
        this.careDesc = careDesc;
    }

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public void setQrCodePath(String qrCodePath) {
        this.qrCodePath = qrCodePath;
    }

    public String getShareLinkPath() {
        return shareLinkPath;
    }

    public void setShareLinkPath(String shareLinkPath) {
        this.shareLinkPath = shareLinkPath;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getHelpTimes() {
        return helpTimes;
    }

    public void setHelpTimes(String helpTimes) {
        this.helpTimes = helpTimes;
    }


    public List<CareItemList> getSchedulePlans() {
        return schedulePlans;
    }

    public void setSchedulePlans(List<CareItemList> schedulePlans) {
        this.schedulePlans = schedulePlans;
    }

    public List<DoctoreRatios> getDoctoreRatios() {
        return doctoreRatios;
    }

    public void setDoctoreRatios(List<DoctoreRatios> doctoreRatios) {
        this.doctoreRatios = doctoreRatios;
    }
}
