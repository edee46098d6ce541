/*
 * Scheduled plan item with two groups of fields. The first group describes the item: id, send flag
 * and time, numeric type, MedicalCare, title and done flag. The second group is marked for local
 * storage and holds display data: formatted times, a local image path, a day heading, an invalid
 * flag, a template id and one GhnrItem slot per kind of content. Nothing here ties the type code
 * to which GhnrItem slot is filled, and all slots can be set together. Every member is a plain
 * getter or setter, so keeping type, slots and display strings consistent is up to whoever fills
 * them.
 */
package com.bellalia.dgrouppatient.http.bean;

public class Ghnr extends BaseModel {

    private String id;
    /**
     * Primitive booleans default to false, so an item never marked reads as unsent, not done and
     * not invalid.
     */
    private boolean isSend;
    private String sendTime;
    /**
     * A primitive int, so it reads 0 when never set, which is not one of the codes listed.
     */
    private int type;//1图文随访 2 问卷 3疾病追踪 4生活量表 5病历模板 6检查研判
    private MedicalCare medicalCare;
    private String title;
    private boolean isDone;
    
    /*%%%%%%%%% 存本地 %%%%%%%%%%%*/
    /**
     * 格式化后的时间
     */
    private String fullDateStr;
    /** 2015-05-25 12：00 */
    private String fullSendTime;
    /**
     * 本地图片地址
     */
    private String loaclImg;
    /**
     * 日期 大标题
     */
    private String daytitle;
    /**
     * 发送图文 文本内容
     */
    private GhnrItem otherRemind;
    /**
     * 是否失效
     */
    private boolean isInvalid;
    /**
     * 问卷
     */
    private GhnrItem surveyItem;
    /**
     * 生活量表
     */
    private GhnrItem lifeScaleItem;
    /**
     * 检查研判
     */
    private GhnrItem checkItem;
    /**
     * 疾病追踪
     */
    private GhnrItem illnessTrack;
    /**
     * 病历模板id
     */
    private String templateId;

    /**
     * MedicalCare is stored by reference and stays null until set.
     */
    public MedicalCare getMedicalCare() {
        return medicalCare;
    }

    public void setMedicalCare(MedicalCare medicalCare) {
        this.medicalCare = medicalCare;
    }

    /**
     * The status field is declared further down, between the accessors. As an int it reads 0 until
     * set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    /**
     * Declared among the accessors rather than with the other fields. Moving it does not change
     * behaviour.
     */
    private int status;


    public String getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(String fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public String getLoaclImg() {
        return loaclImg;
    }

    public void setLoaclImg(String loaclImg) {
        this.loaclImg = loaclImg;
    }

    public String getDaytitle() {
        return daytitle;
    }

    public void setDaytitle(String daytitle) {
        this.daytitle = daytitle;
    }

    
    
    public GhnrItem getCheckItem() {
		return checkItem;
	}

	public void setCheckItem(GhnrItem checkItem) {
		this.checkItem = checkItem;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter uses the isX form while the setter is named setIsDone. Both act on the same
     * isDone field.
     */
    public boolean isDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }
    
    /**
     * Same naming pattern as isDone: the getter is isInvalid and the setter is setIsInvalid.
     */
    public boolean isInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    /**
     * The getter is isSend and the setter is setIsSend, both backed by the isSend field.
     */
    public boolean isSend() {
        return isSend;
    }

    public void setIsSend(boolean isSend) {
        this.isSend = isSend;
    }


    public GhnrItem getOtherRemind() {
        return otherRemind;
    }

    public void setOtherRemind(GhnrItem otherRemind) {
        this.otherRemind = otherRemind;
    }

    /**
     * schedulePlanId is declared just below these accessors and is null until set.
     */
    public String getSchedulePlanId() {
        return schedulePlanId;
    }

    public void setSchedulePlanId(String schedulePlanId) {
        this.schedulePlanId = schedulePlanId;
    }

    private String schedulePlanId;

    /**
     * sendTime is the raw text. fullSendTime and fullDateStr are separate fields that this class
     * never derives from it.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GhnrItem getLifeScaleItem() {
    	return lifeScaleItem;
    }
    
    /**
     * The parameter is named item and is stored into lifeScaleItem. setSurveyItem below follows
     * the same pattern.
     */
    public void setLifeScaleItem(GhnrItem item) {
    	this.lifeScaleItem = item;
    }
    
    public GhnrItem getSurveyItem() {
    	return surveyItem;
    }
    
    public void setSurveyItem(GhnrItem item) {
    	this.surveyItem = item;
    }

    public GhnrItem getIllnessTrack() {
        return illnessTrack;
    }

    public void setIllnessTrack(GhnrItem illnessTrack) {
        this.illnessTrack = illnessTrack;
    }

    /**
     * The template id is kept as a plain string beside the GhnrItem slots, not inside one.
     */
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
