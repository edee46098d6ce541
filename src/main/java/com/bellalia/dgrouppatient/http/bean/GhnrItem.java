/*
 * Content detail for one Ghnr slot. It holds a level, text content, a message count, a TriggerMsg,
 * a check key, and ids and names for a life scale or a survey. All members are plain accessors,
 * and none checks which fields suit which kind of item, so unused ones simply stay null or 0.
 */
package com.bellalia.dgrouppatient.http.bean;

public class GhnrItem extends BaseModel
{
	/**
	 * level and messageCount are primitive ints, so they read 0 when never set.
	 */
	private int level;
	/**
	 * Free text that this class stores as given, never building or trimming it.
	 */
	private String content;
	private int messageCount;
	/**
	 * A nested object that is null until setTriggerMsg is called.
	 */
	private TriggerMsg triggerMsg;	//生活量表预警blueUser: 蓝色user; amberUser: 琥珀色user; 血压报警: 0, 血压报警以外: 1
 	private String checkName;		//检查项key；双向检验：other，bloodPressure，bloodSugar
 	private String lifeScaleId;		//生活量表id
 	private String lifeScaleName;		//生活量表name
 	private String surveyId;		//问卷id
 	private String surveyName;		//问卷name
	
	public String getLifeScaleId() {
		return lifeScaleId;
	}
	public void setLifeScaleId(String lifeScaleId) {
		this.lifeScaleId = lifeScaleId;
	}
	public String getLifeScaleName() {
		return lifeScaleName;
	}
	public void setLifeScaleName(String lifeScaleName) {
		this.lifeScaleName = lifeScaleName;
	}
	public String getSurveyId() {
		return surveyId;
	}
	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}
	public String getSurveyName() {
		return surveyName;
	}
	public void setSurveyName(String surveyName) {
		this.surveyName = surveyName;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public String getCheckName() {
		return checkName;
	}
	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}
	public TriggerMsg getTriggerMsg() {
		return triggerMsg;
	}
	public void setTriggerMsg(TriggerMsg triggerMsg) {
		this.triggerMsg = triggerMsg;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
