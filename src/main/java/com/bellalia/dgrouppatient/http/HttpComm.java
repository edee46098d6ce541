/*
 * Declares the client-side contract for the app's server calls: follow-up care plans and links,
 * orders and their drugs, illness case records and their content, user lookup and device
 * registration, evaluations, disease and department lookups, and bank account queries. Every
 * method returns void and takes a Context and an Android Handler. A call therefore only starts a
 * request, and any result has to come back later through that Handler. The int after the Handler
 * is the message code the caller supplies to tell replies apart; in most methods it is named what,
 * and in the bank-account query it is named bindbank.
 */
package com.bellalia.dgrouppatient.http;

import android.content.Context;
import android.os.Handler;

import com.bellalia.dgrouppatient.http.bean.GetIllCasePatientData;

import java.util.List;

/**
 * Most parameters are plain strings and ints rather than request objects. The exceptions are
 * updateIllCasePatient, which takes a whole GetIllCasePatientData; evaluateAddEvaluation, which
 * takes a list of evaluation ids; and queryUserInfo, which takes a String array. Dates and times,
 * as in appendCareUrl and generateLinkByCarePlan, travel as strings, so their format is not fixed
 * by these types. Several methods share identical parameter lists, for example getOrderDetail,
 * getOrderDetail2 and orderDetail, so the choice between them is by name alone. A caller sending
 * several requests to one Handler should give each a distinct code.
 */
public interface HttpComm{
	/**
	 * 追加随访
	 **/
	public void appendCareUrl(Context context, Handler handler,int what,String orderId,String startDate,String endDate,String carePlanId) ;
	/**
	 * 查询订单
	 **/
	public void queryOrders(Context context, Handler handler,int what,String userId,int orderType,int state,int pageSize) ;
	/**
	 * 取消订单
	 **/
	public void cancelOrder(Context context, Handler handler,int what,String orderId) ;
	/**
	 * 订单详情
	 **/
	public void getOrderDetail2(Context context, Handler handler,int what,String orderId) ;
	/**
	 *  创建病历
	 **/
	public void createIllCaseInfo(Context context, Handler handler,int what, String userId,String appId,String illCaseTypeId) ;
	/**
	 *  获取已有病历
	 **/
	public void getIllCaseInfo(Context context, Handler handler,int what, String patientId,String orderId,String content,String page) ;
	/**
	 *  获取病历内容
	 **/
	public void getIllRecordList(Context context, Handler handler,int what, String illCaseId,String orderId) ;
	/**
	 *  保存病历内容
	 **/
	public void saveIllCaseTypeContent(Context context, Handler handler,int what, String illCaseId,String orderId,String  contentTxt,String contentImages) ;
	/**
	 *  查询用户信息
	 **/
	public void queryUserInfo(Context context, Handler handler,int what, String[]  s) ;
	/**
	 *  解除提醒
	 **/
	public void modifyPush(Context context, Handler handler,int what, String userId,String pushId,int type) ;
	/**
	 *  问患者病历个人信息
	 **/
	public void getIllCasePatient(Context context, Handler handler,int what, String illCaseId) ;
	/**
	 *  问患者保存病历个人信息
	 **/
	public void updateIllCasePatient(Context context, Handler handler,int what, GetIllCasePatientData data) ;
	/**
	 *  问患者找回病历初始化
	 **/
	public void getSeekIllInit(Context context, Handler handler,int what) ;
	/**
	 *  病历详情
	 **/
	public void orderDetail(Context context, Handler handler,int what, String orderId) ;
	/**
	 *  病历状态
	 **/
	public void illcaseIsFinished(Context context, Handler handler,int what, String illCaseId) ;
	/**
	 *  添加图片
	 **/
	public void addDialogueImg(Context context, Handler handler,int what, String content,String orderId,String imageCode) ;
	/**
	 *  通过病历（身份证号）获取对应的订单ID
	 **/
	public void getIllCaseByOrderId(Context context, Handler handler,int what, String code,String patientId) ;
	/**
	 * 根据病历类型ID获取内容
	 */
	public void getIllcaseBaseContentById(Context context, Handler handler, int what, String illCaseTypeId);
	/**
	 * 获取订单详情/再次问诊详情
	 */
	public void getConsultationOrderDetail(Context context, Handler handler, int what, String orderId);
	/**
	 * 评价-获取所有选项
	 */
	public void evaluateGetEvaluationItem(Context context, Handler handler, int what, String ordertype);
	/**
	 * 评价-获取四到六个选项
	 */
	public void evaluateGetTopSix(Context context, Handler handler, int what, String orderId);
	/**
	 * 评价-是否可以评价
	 */
	public void evaluateIsEvaluated(Context context, Handler handler, int what, String orderId);
	/**
	 * 评价-提交评价
	 */
	public void evaluateAddEvaluation(Context context, Handler handler, int what, String orderId, List<String> evaluationIds);
	/**
	 * 评价-获取评价详情
	 */
	public void evaluateGetEvaluationDetail(Context context, Handler handler, int what, String orderId);
	/**
	 * 订单详情
	 */
	public void getOrderDetail(Context context, Handler mhandler, int what, String orderId);
	/**
	 * 查询绑定的银行卡
	 */
	public void queryBindBankAccount(Context context, Handler mhandler, int bindbank);
	/**
	 * 病种根据科室
	 */
	public void diseaseTypeFindByDept(Context mcontext, Handler mhandler, int what, String str);
	/**
	 * 病种根据名字
	 */
	public void diseaseTypeFindByName(Context mcontext, Handler mhandler, int what, String str);
	/**
	 * 科室根据父类
	 */
	public void deptfindByParent(Context mcontext, Handler mhandler, int what, String parentId);
	/**
	 * 根据疾病ID获得完整信息
	 */
	public void getDisease(Context mcontext, Handler mhandler, int what, String str);
	/**
	 * 根据父类获取疾病
	 */
	public void getDiseaseByParent(Context mcontext, Handler mhandler, int what, String str);

	/**
	 * 获取包相信信息
	 * @param context
	 * @param mhandler
	 * @param packId 病包id
	 */
	void findPackDrugView(Context context, Handler mhandler, int what, String packId);
	/**
	 * 获取订单药品信息
	 * @param context
	 * @param mhandler
	 * @param orderId 订单id
	 */
	void findOrderDrug(Context context, Handler mhandler, int what, String orderId);
	/**
	 * 发送订单超时消息
	 * @param context
	 * @param mhandler
	 * @param orderId 订单id
	 */
	void sendOvertimeMsg(Context context, Handler mhandler, int what, String orderId);
	/**
	 * 通过随访id获取随访详情
	 *
	 * @param context
	 * @param mhandler
	 * @param id 随访id
	 */
	void findFollowUpTemplateDetail(Context context, Handler mhandler, int what, String id);
	/**
	 * 通过订单id获取随访详情
	 *
	 * @param context
	 * @param mhandler
	 * @param id 订单id
	 */
	void findFollowUpTemplateDetailByOrderId(Context context, Handler mhandler, int what, String id);
	/**
	 * 通过随访计划id和起始时间生成一个永久shorturl
	 *
	 * @param context
	 * @param mhandler
	 * @param planId  随访计划id
	 * @param startDateStr  起始时间
	 */
	void generateLinkByCarePlan(Context context, Handler mhandler, int what, String planId, String startDateStr, String startTime, String endTime);
	/**
	 * 注册友盟信息
	 *
	 * @param context
	 * @param mhandler
	 * @param deviceToken token
	 * @param deviceModel 设备型号
	 * @param channel 渠道
	 */
	void registerDeviceToken(Context context, Handler mhandler, int what, String deviceToken, String deviceModel, String channel);

}
