/*
 * Wraps the patient app's server endpoints as blocking calls, one method per endpoint. They cover
 * care-service orders, doctor and group lookups, evaluations, check-ins, care questionnaires,
 * documents and the booking orders under the nurse paths. Every method follows the same path:
 * getURL resolves a relative path, values go into the RequestParams returned by getRequestParams,
 * and httpManager posts them through getSignParams using the inherited mContext. A non-empty JSON
 * body is mapped onto a response class with jsonToBean. An empty or null body returns null instead
 * of throwing, and HttpException from the post reaches the caller unchanged.
 */
package com.bellalia.dgrouppatient.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.AnswerDetailResponse;
import com.bellalia.dgrouppatient.http.bean.AreaResponse;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.CarePlanItemResponse;
import com.bellalia.dgrouppatient.http.bean.CareTemplateDetailResponse;
import com.bellalia.dgrouppatient.http.bean.CheckInDetailResponse;
import com.bellalia.dgrouppatient.http.bean.CommonResponse;
import com.bellalia.dgrouppatient.http.bean.ConfirmOrderResponse;
import com.bellalia.dgrouppatient.http.bean.ConsultPatientResponse;
import com.bellalia.dgrouppatient.http.bean.CreateOrderResponse;
import com.bellalia.dgrouppatient.http.bean.DiseaseCreateRespose;
import com.bellalia.dgrouppatient.http.bean.DoctorBaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorGroupDoctorResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorInfoResponse;
import com.bellalia.dgrouppatient.http.bean.DoctorIntroResponse;
import com.bellalia.dgrouppatient.http.bean.DocumentResponse;
import com.bellalia.dgrouppatient.http.bean.EvaluateGetTopSixResponse;
import com.bellalia.dgrouppatient.http.bean.ExamParam;
import com.bellalia.dgrouppatient.http.bean.FindByCreateUserResponse;
import com.bellalia.dgrouppatient.http.bean.FindByParentResponse;
import com.bellalia.dgrouppatient.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.dgrouppatient.http.bean.FindDoctorInfoGroupResponse;
import com.bellalia.dgrouppatient.http.bean.FindOrderDrugResponse;
import com.bellalia.dgrouppatient.http.bean.FindOrderResponse;
import com.bellalia.dgrouppatient.http.bean.FindOrderScheduleResponse;
import com.bellalia.dgrouppatient.http.bean.GetCallingResponse;
import com.bellalia.dgrouppatient.http.bean.GetCheckItemDetailResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.GetFirstQuestionResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.dgrouppatient.http.bean.GetMessageResponse;
import com.bellalia.dgrouppatient.http.bean.GetPackResponse;
import com.bellalia.dgrouppatient.http.bean.GetRemainTimeResponse;
import com.bellalia.dgrouppatient.http.bean.GroupDoctorResponse;
import com.bellalia.dgrouppatient.http.bean.GroupMemberResponse;
import com.bellalia.dgrouppatient.http.bean.HasIllCaseResponse;
import com.bellalia.dgrouppatient.http.bean.HealthCareResponse;
import com.bellalia.dgrouppatient.http.bean.HospitalResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.LeaveMessageResponse;
import com.bellalia.dgrouppatient.http.bean.MedicalRecordListResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailNewResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDiseaseResponse;
import com.bellalia.dgrouppatient.http.bean.OrderRequest;
import com.bellalia.dgrouppatient.http.bean.OrderStatusResponse;
import com.bellalia.dgrouppatient.http.bean.PatientUnfinishedResponse;
import com.bellalia.dgrouppatient.http.bean.PayResponse;
import com.bellalia.dgrouppatient.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.dgrouppatient.http.bean.ReportResponse;
import com.bellalia.dgrouppatient.http.bean.ScheduleResponse;
import com.bellalia.dgrouppatient.http.bean.ServiceResponse;
import com.bellalia.dgrouppatient.http.bean.ThroughTrainResponse;
import com.bellalia.dgrouppatient.http.bean.TrainDetailResponse;
import com.bellalia.dgrouppatient.http.bean.ViewResponse;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own. The URL resolver, Context, HTTP manager and JSON helper all come
 * from BaseAction, so two calls on one instance share nothing here beyond what the base class
 * holds. Each method returns only after httpManager.post hands back the body as a String, so every
 * call blocks its caller until the post completes.
 */
public class PatientAction extends BaseAction{

    /**
     * The Context is handed to BaseAction; every post below passes the inherited mContext to
     * httpManager.
     */
    public PatientAction(Context context) {
        super(context);
    }
    
    /**
     * 保存诊后服务订单
     * @param orderId
     * @param patientId
     * @return
     * @throws HttpException
     */
    public BaseResponse updateCareCorder(String orderId, String patientId,
            String diseaseDesc, String phone, String imgUrl, String isSee,String seeDoctorMsg) throws HttpException {
    	// Posts to the update path for an order that already exists, with no create step. The
    	// caller's phone and imgUrl go out under the server keys telephone and imagePaths. imgUrl
    	// is sent exactly as given, with no trailing-comma trimming, unlike the image list in
    	// addCheckIn.
    	String url = getURL("pack/order/updateCareCorder");
        
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("patientId", patientId);
        params.put("diseaseDesc", diseaseDesc);
        params.put("telephone", phone);
        params.put("imagePaths", imgUrl);
        params.put("isSee", isSee);
        params.put("seeDoctorMsg", seeDoctorMsg);
        
        // resp stays null when the body is empty, so callers must null-check the result before
        // reading any field. The same rule holds for every method in this class.
        BaseResponse resp = null;
        // getSignParams receives params here and the post happens in the same call, so a key put
        // into params after this line would never reach the server.
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, BaseResponse.class);
        }
        return resp;
    }
    /************** 订单是否有病例*************/
    public HasIllCaseResponse hasIllCase(String orderId) throws HttpException {
        // Only orderId is sent; the server's answer comes back as a HasIllCaseResponse for the
        // caller to inspect.
        String url = getURL("pack/order/hasIllCase");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        
        HasIllCaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	resp = jsonToBean(json, HasIllCaseResponse.class);
        }
        return resp;
    }


    public DoctorInfoResponse getDoctorInfo(String doctorId) throws HttpException {

        // user/get takes a userId, so the doctor's id goes under that key. getDoctorBaseInfo below
        // sends the same kind of id under doctorId instead, so the key must match the endpoint and
        // not the argument name.
        String url = getURL("user/get");

        RequestParams params = getRequestParams();
        params.put("userId", doctorId);

        DoctorInfoResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DoctorInfoResponse.class);
        }
        return resp;
    }

    public DoctorBaseInfoResponse getDoctorBaseInfo(String doctorId) throws HttpException {
        // Unlike user/get and doctor/getIntro, this path takes the id under doctorId.
        String url = getURL("doctor/basicInfo");

        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);

        DoctorBaseInfoResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DoctorBaseInfoResponse.class);
        }
        return resp;
    }

    public DoctorIntroResponse getDoctorIntroInfo(String doctorId) throws HttpException {

        // Uses the userId key, as user/get does, even though the argument is a doctor's id.
        String url = getURL("doctor/getIntro");

        RequestParams params = getRequestParams();
        params.put("userId", doctorId);

        DoctorIntroResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DoctorIntroResponse.class);
        }
        return resp;
    }

    public ServiceResponse getQueryPack(String docId) throws HttpException {
        // status is fixed to "1" and no packType is sent. packCareQuery posts to this same path,
        // adds packType "3" and parses the body as HealthCareResponse instead of ServiceResponse.
        String url = getURL("pack/pack/query");

        RequestParams params = getRequestParams();
        params.put("doctorId", docId);
        params.put("status", "1");

        ServiceResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, ServiceResponse.class);
        }
        return resp;
    }

    public CreateOrderResponse unifiedOrder(String docId, String serviceId, String illDes, String patientId, String urlArray, String phone, String orderType, String isSee, String seeDoctorMsg) throws HttpException {
        // Creates the order through takeOrder. Two optional keys are left out of the request
        // entirely when their argument is the empty string, rather than being sent blank.
        String url = getURL("pack/order/takeOrder");

        RequestParams params = getRequestParams();
        params.put("doctorId", docId);
        // Compares against the literal "" instead of calling equals on serviceId, so a null
        // serviceId passes the test and is put as null rather than throwing.
        if (!"".equals(serviceId)) {
            params.put("packId", serviceId);
        }   
        params.put("diseaseDesc", illDes);
        params.put("patientId", patientId);
        params.put("telephone", phone);
        // orderType must be non-null, since equals is called on it. An orderType of "" leaves the
        // key out, while "1" would be sent as orderType=1.
        if(!orderType.equals("")){
            params.put("orderType", orderType);
        }
        params.put("isSee", isSee);
        params.put("seeDoctorMsg", seeDoctorMsg);
        params.put("imagePaths", urlArray);
        // Logs the whole parameter map under the tag cyc before the post, including telephone and
        // diseaseDesc as they are at this point.
        Logger.i("cyc", "-------------pack/order/takeOrder-----" + params.toString());

        CreateOrderResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, CreateOrderResponse.class);
        }
        return resp;
    }

    public FindByCreateUserResponse findByCreateUser() throws HttpException {
        // Sends no keys of its own, so whatever getRequestParams already holds is all the server
        // receives for this lookup.
        String url = getURL("packpatient/findByCreateUser");

        RequestParams params = getRequestParams();

        FindByCreateUserResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindByCreateUserResponse.class);
        }
        return resp;
    }

    public DiseaseCreateRespose diseaseCreate(String patientId, String needHelp, String description, String telephone) throws HttpException {
        // description is sent under diseaseInfo. needHelp and telephone are passed through as
        // given, with no checks on their content.
        String url = getURL("disease/create");

        RequestParams params = getRequestParams();
        params.put("patientId", patientId);
        params.put("needHelp", needHelp);
        params.put("diseaseInfo", description);
        params.put("telephone", telephone);

        DiseaseCreateRespose resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DiseaseCreateRespose.class);
        }
        return resp;
    }

    public ReportResponse addCheckIn(String patientId, String doctorId, String phone, String hospital, String hnum, String date,
                                     String des, String suggest, String urlArray
    ) throws HttpException {
        // Several caller names differ from the server keys: hnum becomes recordNum, date becomes
        // lastCureTime, des becomes description and suggest becomes message. Swapping two
        // arguments of the same String type would not be caught at compile time.
        String url = getURL("pack/checkIn/add");
        RequestParams params = getRequestParams();

        params.put("patientId", patientId);
        params.put("doctorId", doctorId);
        params.put("phone", phone);
        params.put("hospital", hospital);
        params.put("recordNum", hnum);
        params.put("lastCureTime", date);
        params.put("description", des);
        params.put("message", suggest);
        String urlNew;
        // Everything from the last comma onward is cut, so a list built with a trailing separator,
        // such as "a.jpg,b.jpg,", is sent as "a.jpg,b.jpg". A string with no comma at all is sent
        // unchanged. urlArray must be non-null, because contains is called on it.
        if (urlArray.contains(",")) {
            urlNew = urlArray.substring(0, urlArray.lastIndexOf(","));
        } else {
            urlNew = urlArray;
        }
        params.put("imageUrls", urlNew);

        ReportResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {

            resp = jsonToBean(json, ReportResponse.class);
        }
        return resp;
    }

    public BaseResponse getMESSAGE(String groupId, String userId, String type, String msgId, String cnt) throws HttpException {
        // Posts to im/msg/get, a different endpoint from getMessage further down, which reads
        // care-item messages from pack/carenew/getMessage. msgId and cnt are sent as strings
        // without checks. The reply is parsed only as BaseResponse, so only the fields that class
        // declares are available.
        String url = getURL("im/msg/get");
        RequestParams params = getRequestParams();

        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("type", type);
        params.put("msgId", msgId);
        params.put("cnt", cnt);

        BaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, BaseResponse.class);
        }
        return resp;
    }

    public FindOrderResponse queryOrders(String userId, int pageIndex) throws HttpException {
        // Subtracts 1 from the caller's page number to form the server's pageIndex. Page 1 is sent
        // as "0" and page 3 as "2". Passing 0 sends "-1", so callers count pages from 1.
        String url = getURL("pack/order/findOrders");
        RequestParams params = getRequestParams();

        params.put("userId", userId);
        params.put("pageIndex", String.valueOf(pageIndex - 1));

        FindOrderResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindOrderResponse.class);
        }
        return resp;
    }

    /**
     * This overload always asks for pageIndex "0" with orderStatus fixed to "2", narrowed to one
     * doctor and one user. It shares the path and FindOrderResponse with the paged overload above
     * and differs only in the keys it sends.
     */
    public FindOrderResponse queryOrders(String docId, String uId) throws HttpException {
        String url = getURL("pack/order/findOrders");
        RequestParams params = getRequestParams();

        params.put("userId", uId);
        params.put("doctorId", docId);
        params.put("pageIndex", "0");
        params.put("orderStatus", "2");

        FindOrderResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindOrderResponse.class);
        }
        return resp;
    }

    public OrderDiseaseResponse orderDetail(String orderId) throws HttpException {
        // Posts the same orderId to the same pack/order/detail path as getOrderDetail2, but parses
        // the body into OrderDiseaseResponse rather than OrderDetailResponse. Choose the method
        // whose class declares the fields the caller needs.
        String url = getURL("pack/order/detail");
        RequestParams params = getRequestParams();

        params.put("orderId", orderId);

        OrderDiseaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, OrderDiseaseResponse.class);
        }
        return resp;
    }

    public IsEvaluatedResponse isEvaluated(String orderId) throws HttpException {
        // Keyed by orderId, like getEvaluationItem and addEvaluation; the result class alone tells
        // the caller whether the order was rated.
        String url = getURL("pack/evaluate/isEvaluated");
        RequestParams params = getRequestParams();

        params.put("orderId", orderId);

        IsEvaluatedResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, IsEvaluatedResponse.class);
        }
        return resp;
    }
    
    public AddEvaluationResponse addEvaluation(String orderId, List<String> star) throws HttpException {
        String url = getURL("pack/evaluate/addEvaluation");
        RequestParams params = getRequestParams();

        params.put("orderId", orderId);
        // Joins the ids by appending each one followed by a comma, then drops the last character.
        // For example, ["2","5"] builds "2,5," and sends "2,5". An empty list leaves "" and
        // substring(0, -1) throws StringIndexOutOfBoundsException, so at least one id is required.
        // A null list throws NullPointerException at the loop.
        String starArr = "";
        for (String s : star) {
            starArr += (s + ",");
        }
        starArr = starArr.substring(0, starArr.length() - 1);
        params.put("itemIds", starArr);

        AddEvaluationResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, AddEvaluationResponse.class);
        }
        return resp;
    }
    
    public GetEvaluationItemResponse getEvaluationItem(String orderId) throws HttpException {
        // Keyed by the order, the same id isEvaluated and addEvaluation take.
        String url = getURL("pack/evaluate/getEvaluationItem");
        RequestParams params = getRequestParams();

        params.put("orderId", orderId);

        GetEvaluationItemResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetEvaluationItemResponse.class);
        }
        return resp;
    }

    //    /pack/order/payOrder
    public PayResponse payOrder(String orderId, String payType) throws HttpException {
        // payType and orderId are passed through unchecked. The PayResponse is whatever the server
        // returns for that pair.
        String url = getURL("pack/order/payOrder");
        RequestParams params = getRequestParams();

        params.put("payType", payType);
        params.put("orderId", orderId);

        PayResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));

        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, PayResponse.class);
        }
        return resp;
    }

    public CheckInDetailResponse checkInDetail(String checkInId) throws HttpException {
        // Keyed by checkInId, not by the orderId most of the other methods take.
        String url = getURL("pack/checkIn/detail");
        RequestParams params = getRequestParams();

        params.put("checkInId", checkInId);

        CheckInDetailResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, CheckInDetailResponse.class);
        }
        return resp;
    }

    public AreaResponse getArea(String id) throws HttpException {
        // The id is sent under the plain key id and the reply is parsed as AreaResponse.
        String url = getURL("base/getArea");
        RequestParams params = getRequestParams();

        params.put("id", id);

        AreaResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, AreaResponse.class);
        }
        return resp;
    }

    public OrderStatusResponse getOrderByDoctorAndUser(String docId, String uId) throws HttpException {
        // Takes the same doctor and user pair as queryOrders(docId, uId), but posts to its own
        // path and parses into OrderStatusResponse.
        String url = getURL("pack/order/getOrderByDoctorAndUser");

        RequestParams params = getRequestParams();
        params.put("doctorId", docId);
        params.put("userId", uId);

        OrderStatusResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, OrderStatusResponse.class);
        }
        return resp;
    }


    public CareTemplateDetailResponse queryCarePlanByOne(String packId) throws HttpException {
        // Takes a packId under the packId key, whereas getPack below sends a packId under id.
        String url = getURL("pack/carePlan/queryCarePlanByOne");

        RequestParams params = getRequestParams();
        params.put("packId", packId);

        CareTemplateDetailResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, CareTemplateDetailResponse.class);
        }
        return resp;
    }

    public GetPackResponse getPack(String packId) throws HttpException {
        // The pack id goes out under the generic key id, not packId.
        String url = getURL("pack/pack/get");

        RequestParams params = getRequestParams();
        params.put("id", packId);

        GetPackResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetPackResponse.class);
        }
        return resp;
    }

    public FindOrderScheduleResponse findOrderSchedule(String docId) throws HttpException {
        // Only the doctor id is sent; the schedule comes back as FindOrderScheduleResponse.
        String url = getURL("pack/order/findOrderSchedule");

        RequestParams params = getRequestParams();
        params.put("doctorId", docId);

        FindOrderScheduleResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindOrderScheduleResponse.class);
        }
        return resp;
    }
    
    public QueryCarePlanByOrderResponse queryCarePlanByOrder(String orderId) throws HttpException {
        // The order-keyed counterpart of queryCarePlanByOne, which is keyed by pack.
        String url = getURL("pack/carePlan/queryCarePlanByOrder");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);

        QueryCarePlanByOrderResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, QueryCarePlanByOrderResponse.class);
        }
        return resp;
    }

    public CarePlanItemResponse queryCarePlanItem(String templateId, String type) throws HttpException {
        // Sits under pack/care, not pack/carePlan like its neighbours. templateId and type are
        // both sent as strings.
        String url = getURL("pack/care/queryCarePlanItem");

        RequestParams params = getRequestParams();
        params.put("templateId", templateId);
        params.put("type", type);

        CarePlanItemResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, CarePlanItemResponse.class);
        }
        return resp;
    }

    public HealthCareResponse packCareQuery(String docId) throws HttpException {
        // Same path and status "1" as getQueryPack, plus packType "3". The body is parsed as
        // HealthCareResponse rather than ServiceResponse.
        String url = getURL("pack/pack/query");

        RequestParams params = getRequestParams();
        params.put("doctorId", docId);
        params.put("status", "1");
        params.put("packType", "3");

        HealthCareResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, HealthCareResponse.class);
        }
        return resp;
    }

    public FindCareOrderGroupByDateResponse findCareOrderGroupByDate(String orderId, String type) throws HttpException {
        // Both orderId and type are passed through as given.
        String url = getURL("pack/carePlan/findCareOrderGroupByDate");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("type", type);

        FindCareOrderGroupByDateResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindCareOrderGroupByDateResponse.class);
        }
        return resp;
    }

    public FindDoctorInfoGroupResponse findDoctorInfoGroup(String orderId, String docIds) throws HttpException {
        // docIds is sent as one string exactly as received, so any joining of several ids is up to
        // the caller, unlike addEvaluation, which joins its list here.
        String url = getURL("pack/carePlan/findDoctorInfoGroup");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("docIds", docIds);

        FindDoctorInfoGroupResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindDoctorInfoGroupResponse.class);
        }
        return resp;
    }

    //    /pack/carePlan/findDoctorGroupByPackId
    public FindDoctorInfoGroupResponse findDoctorGroupByPackId(String packId) throws HttpException {
        // Returns the same FindDoctorInfoGroupResponse class as findDoctorInfoGroup, but is keyed
        // by pack instead of by order and doctor ids.
        String url = getURL("pack/carePlan/findDoctorGroupByPackId");

        RequestParams params = getRequestParams();
        params.put("packId", packId);

        FindDoctorInfoGroupResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindDoctorInfoGroupResponse.class);
        }
        return resp;
    }

    //    /pack/carePlan/findOrderDrug
    public FindOrderDrugResponse findOrderDrug(String orderId) throws HttpException {
        // Keyed by orderId only; the reply is parsed as FindOrderDrugResponse.
        String url = getURL("pack/carePlan/findOrderDrug");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);

        FindOrderDrugResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindOrderDrugResponse.class);
        }
        return resp;
    }

    //    /guide/exist
    public GroupInfo2Bean getGuidExist() throws HttpException {
        // Sends no keys of its own. The body is parsed straight into GroupInfo2Bean from the IM
        // SDK package rather than one of the response classes in http.bean, so only the fields
        // that bean declares are filled.
        String url = getURL("guide/exist");

        RequestParams params = getRequestParams();


        GroupInfo2Bean resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GroupInfo2Bean.class);
        }
        return resp;
    }

    //    /groupSearch/findOnDutyToday
    public GroupDoctorResponse findOnDutyToday(String areaCode, String specialistId, int index) throws HttpException {
        // index is sent as is, with no 1 subtracted as queryOrders does; "" + index turns 2 into
        // "2".
        String url = getURL("groupSearch/findOnDutyToday");

        RequestParams params = getRequestParams();
        params.put("areaCode", areaCode);
        params.put("specialistId", specialistId);
        params.put("pageIndex", "" + index);

        GroupDoctorResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GroupDoctorResponse.class);
        }
        return resp;
    }

    //    /groupSearch/findOrderDoctor
    public GroupDoctorResponse findOrderDoctor(String areaCode, String specialityId, int index) throws HttpException {
        // The argument is spelled specialityId but goes out under specialistId, the same key
        // findOnDutyToday uses. The page index is likewise sent without adjustment.
        String url = getURL("groupSearch/findOrderDoctor");
        RequestParams params = getRequestParams();
        params.put("areaCode", areaCode);
        params.put("specialistId", specialityId);
        params.put("pageIndex", "" + index);

        GroupDoctorResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GroupDoctorResponse.class);
        }
        return resp;
    }

    //    /pack/orderExpand/get3Schedule
    public ScheduleResponse get3Schedule(String startDate) throws HttpException {
        // startDate is sent as the caller formats it; nothing here checks or converts the date
        // string.
        String url = getURL("pack/orderExpand/get3Schedule");

        RequestParams params = getRequestParams();

        params.put("startDate", startDate);

        ScheduleResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, ScheduleResponse.class);
        }
        return resp;
    }

    //    /document/getDocumentList
    public DocumentResponse getDocumentList(String type, int page, int size) throws HttpException {
        // page and size become decimal strings by concatenation, so 0 and 20 are sent as "0" and
        // "20" without any base adjustment.
        String url = getURL("document/getDocumentList");

        RequestParams params = getRequestParams();
        params.put("documentType", type);
        params.put("pageIndex", "" + page);
        params.put("pageSize", "" + size);
        // type must be non-null, since equals is called on it. isShow "1" is added only for
        // documentType "1"; every other type omits the key.
        if (type.equals("1")) {
            params.put("isShow", "1");
        }

        DocumentResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DocumentResponse.class);
        }
        return resp;
    }

    //    /document/viewDocumentDetail
    public ViewResponse viewDocumentDetail(String id) throws HttpException {
        // The document id goes out under id and the reply is parsed as ViewResponse.
        String url = getURL("document/viewDocumentDetail");

        RequestParams params = getRequestParams();
        params.put("id", id);

        ViewResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, ViewResponse.class);
        }
        return resp;
    }


    /**
     * 组合包查看订单
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public OrderDetailResponse getOrderDetail2(String orderId) throws HttpException {
        OrderDetailResponse resp = null;
        // Same path and key as orderDetail above; only the target class OrderDetailResponse
        // differs.
        String url = getURL("pack/order/detail");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, OrderDetailResponse.class);
        }
        return resp;
    }

    /**
     * 科室接口
     *
     * @param parentId
     * @return
     * @throws HttpException
     */
    public FindByParentResponse findByParent(String parentId) throws HttpException {
        FindByParentResponse resp = null;
        // parentId is passed through unchecked and the reply is parsed as FindByParentResponse.
        String url = getURL("dept/findByParent");
        RequestParams params = getRequestParams();
        params.put("parentId", parentId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, FindByParentResponse.class);
        }
        return resp;
    }

    /**
     * 直通车医院列表
     *
     * @return
     * @throws HttpException
     */
    public HospitalResponse getCertHospitalList() throws HttpException {
        HospitalResponse response = null;
        // No keys of its own; the hospital list comes back inside HospitalResponse.
        String url = getURL("nurse/getCertHospitalList");
        RequestParams params = getRequestParams();
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,HospitalResponse.class);
        }
        return response;
    }

    /**
     * 直通车下单
     *
     * @param model
     * @return
     * @throws HttpException
     */
    public ThroughTrainResponse insertUserOrder(OrderRequest model) throws HttpException {
        ThroughTrainResponse response = null;
        // model must be non-null, since every field is read from it. Most fields are sent exactly
        // as the getters return them.
        String url = getURL("nurse/insertUserOrder");
        RequestParams params = getRequestParams();
        params.put("productId", model.getProductId());
        params.put("checkId", model.getCheckId());
        params.put("patientId", model.getPatientId());
        params.put("patientTel", model.getPatientTel());
        params.put("doctorName", model.getDoctorName());
        params.put("doctorId", model.getDoctorId());
        params.put("appointmentTime", model.getAppointmentTime());
        params.put("hospitals", model.getHospitals());
        // departments alone is wrapped in a one-element list and serialized by fastjson into a
        // JSON array string, so a department value "Cardiology" is sent as ["Cardiology"].
        // hospitals and checkItems are sent unwrapped.
        List<String> dpList = new ArrayList<>();
        dpList.add(model.getDepartments());
        params.put("departments", JSON.toJSONString(dpList));
        params.put("checkItems", model.getCheckItems());
        params.put("remark", model.getRemark());
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,ThroughTrainResponse.class);
        }
        return response;
    }

    /**
     * 直通车订单详情
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public TrainDetailResponse getOrderDetail(String orderId) throws HttpException {
        TrainDetailResponse response = null;
        // Posts to nurse/getOrderDetail and parses into TrainDetailResponse. It shares no path
        // with getOrderDetail2, which reads pack/order/detail.
        String url = getURL("nurse/getOrderDetail");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,TrainDetailResponse.class);
        }
        return response;
    }

    /**
     * 直通车检查订单能否取消
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public ConfirmOrderResponse checkCancleUserOrder(String orderId) throws HttpException {
        ConfirmOrderResponse response = null;
        // Only asks the server and changes nothing. Nothing in this class ties it to
        // cancleUserOrder, so any check-before-cancel order is up to the caller.
        String url = getURL("nurse/checkCancleUserOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,ConfirmOrderResponse.class);
        }
        return response;
    }

    /**
     * 直通车订单取消
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public CommonResponse cancleUserOrder(String orderId) throws HttpException {
        CommonResponse response = null;
        // Sends the cancellation for the given order. The outcome is read from CommonResponse, the
        // same class endAppraise returns.
        String url = getURL("nurse/cancleUserOrder");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,CommonResponse.class);
        }
        return response;
    }

    /**
     * 结束评价
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public CommonResponse endAppraise(String orderId) throws HttpException {
        CommonResponse response = null;
        // Lives under the nurse path like the booking-order calls, keyed by orderId.
        String url = getURL("nurse/endAppraise");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,CommonResponse.class);
        }
        return response;
    }

    /**
     * 医生评价top6
     *
     * @param doctorId
     * @return
     * @throws HttpException
     */
    public EvaluateGetTopSixResponse evaluatGetTopSix(String doctorId) throws HttpException {
        EvaluateGetTopSixResponse response = null;
        // Keyed by doctorId; the reply is parsed as EvaluateGetTopSixResponse.
        String url = getURL("pack/evaluate/getTopSix");
        RequestParams params = getRequestParams();
        params.put("doctorId", doctorId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,EvaluateGetTopSixResponse.class);
        }
        return response;
    }

    /**
     * 就诊人资料
     *
     * @param userId,patientId,pageIndex,pageSize
     * @return
     * @throws HttpException
     */
    public MedicalRecordListResponse getPatientIllcaseList(String userId, String patientId, String pageIndex, String pageSize) throws HttpException {
        MedicalRecordListResponse response = null;
        // pageIndex and pageSize arrive as strings and are sent unchanged, with no 1-based
        // conversion like the one in queryOrders.
        String url = getURL("illcase/getPatientIllcaseList");
        RequestParams params = getRequestParams();
        params.put("userId", userId);
        params.put("patientId", patientId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,MedicalRecordListResponse.class);
        }
        return response;
    }

    public GroupMemberResponse getConsultationMember(String orderId) throws HttpException {
        GroupMemberResponse response = null;
        // Keyed by orderId; members come back as GroupMemberResponse.
        String url = getURL("consultation/process/getConsultationMember");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
        	response = jsonToBean(json,GroupMemberResponse.class);
        }
        return response;
    }

    /**
     * 通过id获取就诊人信息
     *
     * @param patientId
     * @return
     * @throws HttpException
     */
    public ConsultPatientResponse getPatientInfo(String patientId) throws HttpException {
        // The patient id is sent under the generic key id.
        String url = getURL("packpatient/findById");

        RequestParams params = getRequestParams();
        params.put("id", patientId);

        ConsultPatientResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, ConsultPatientResponse.class);
        }
        return resp;
    }
      
    /**
     * 获取患者未完成的事项
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public PatientUnfinishedResponse getPatientUnfinished(String orderId) throws HttpException {
        // Keyed by orderId; the reply is parsed as PatientUnfinishedResponse.
        String url = getURL("pack/carenew/getPatientUnfinished");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);

        PatientUnfinishedResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, PatientUnfinishedResponse.class);
        }
        return resp;
    }
    
    /**
     * 呼叫助理
     *
     * @param orderId,message
     * @return
     * @throws HttpException
     */
    public GetCallingResponse callHelp(String orderId, String message) throws HttpException {
        // Shares GetCallingResponse with getCalling, so one reader handles both the result of
        // placing a call and the status query.
        String url = getURL("pack/carenew/callHelp");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("message", message);

        GetCallingResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetCallingResponse.class);
        }
        return resp;
    }
    
    /**
     * 取消助理
     *
     * @param orderId,cancelCause 取消原因
     * @return
     * @throws HttpException
     */
    public PatientUnfinishedResponse cancenHelp(String orderId, String cancelCause) throws HttpException {
        // Parses the reply as PatientUnfinishedResponse, not the GetCallingResponse that callHelp
        // returns. cancelCause is sent as free text.
        String url = getURL("pack/carenew/cancenHelp");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        params.put("cancelCause", cancelCause);
        
        PatientUnfinishedResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, PatientUnfinishedResponse.class);
        }
        return resp;
    }
    
    /**
     * 获取服务倒计时
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public GetRemainTimeResponse getRemainTime(String orderId) throws HttpException {
        // Keyed by orderId only; the remaining time comes back inside GetRemainTimeResponse.
        String url = getURL("pack/carenew/getRemainTime");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);

        GetRemainTimeResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetRemainTimeResponse.class);
        }
        return resp;
    }
    
    /**
     * 获取助理是否正在呼叫
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public GetCallingResponse getCalling(String orderId) throws HttpException {
        // Same key and response class as callHelp.
        String url = getURL("pack/carenew/getCalling");

        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        
        GetCallingResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetCallingResponse.class);
        }
        return resp;
    }

    
    /**
     * 给医生留言
     *
     * @param careItemId  itemId,message 留言信息,userId 用户id,images 图片
     * @return
     * @throws HttpException
     */
    public LeaveMessageResponse leaveMessage(String careItemId,String message,String userId,String images) throws HttpException {
    	 // Sends the same four keys as submitAndLeaveMsg; only the path and the result class
    	 // LeaveMessageResponse differ. images is sent as one string as received.
    	 String url = getURL("pack/carenew/leaveMessage");
         RequestParams params = getRequestParams();
         params.put("careItemId", careItemId);
         params.put("message", message);
         params.put("userId", userId);
         params.put("images", images);
        
         LeaveMessageResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, LeaveMessageResponse.class);
        }
        return resp;
    }
    
    /**
     * 给医生留言并且提交试卷
     *
     * @param careItemId  itemId,message 留言信息,userId 用户id,images 图片
     * @return
     * @throws HttpException
     */
    public BaseResponse submitAndLeaveMsg(String careItemId,String message,String userId,String images) throws HttpException {
    	 // Shares its keys with leaveMessage but posts to submitAndLeaveMsg and returns only a
    	 // BaseResponse.
    	 String url = getURL("pack/carenew/submitAndLeaveMsg");
         RequestParams params = getRequestParams();
         params.put("careItemId", careItemId);
         params.put("message", message);
         params.put("userId", userId);
         params.put("images", images);
        
        BaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, BaseResponse.class);
        }
        return resp;
    }
    
    /**
     * 回答问题sheet
     *
     * @param careItemId  itemId
     * @return
     * @throws HttpException
     */
    public AnswerDetailResponse getAnswerDetail(String careItemId) throws HttpException {
        // Keyed by careItemId, like the questionnaire calls around it.
        String url = getURL("pack/carenew/getAnswerDetail");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        
        AnswerDetailResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, AnswerDetailResponse.class);
        }
        return resp;
    }
    
    /**
     * 获取留言记录
     *
     * @param careItemId
     * @return
     * @throws HttpException
     */
    public GetMessageResponse getMessage(String careItemId) throws HttpException {
        // Reads care-item messages, a different endpoint from getMESSAGE's im/msg/get.
        String url = getURL("pack/carenew/getMessage");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        
        GetMessageResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetMessageResponse.class);
        }
        return resp;
    }
    
    /**
     * 检查详情
     *
     * @param fromId,type
     * @return
     * @throws HttpException
     */
    public GetCheckItemDetailResponse getCheckItemDetail(String fromId,int type) throws HttpException {
        String url = getURL("pack/carenew/getCheckItemDetail");
        RequestParams params = getRequestParams();
        params.put("fromId", fromId);
        // The int type is turned into its decimal string with String.valueOf, so 2 is sent as "2".
        params.put("type", String.valueOf(type));
        
        GetCheckItemDetailResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetCheckItemDetailResponse.class);
        }
        return resp;
    }
    
    /**
     * 开始问卷，获取第一个问题
     *
     * @param careItemId
     * @return
     * @throws HttpException
     */
    public GetFirstQuestionResponse getFirstQuestion(String careItemId) throws HttpException {
        // Shares careItemId with saveAndNext and submitAnswerSheet; nothing in this class enforces
        // any order among the three calls.
        String url = getURL("pack/carenew/getFirstQuestion");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        
        GetFirstQuestionResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetFirstQuestionResponse.class);
        }
        return resp;
    }
    
    /**
     * 保存并且去下一题，只提交非空字段
     *
     * @param param
     * @return
     * @throws HttpException
     */
    public GetFirstQuestionResponse saveAndNext(ExamParam param) throws HttpException {
        String url = getURL("pack/carenew/saveAndNext");
        RequestParams params = getRequestParams();
        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out of the request
        // entirely rather than sending an empty value. For example, a param with only careItemId
        // and answerStr set posts just those two keys. param itself must be non-null.
        if(!TextUtils.isEmpty(param.getCareItemId())){
        	 params.put("careItemId", param.getCareItemId());
        }
        if(!TextUtils.isEmpty(param.getUserId())){
        	params.put("userId", param.getUserId());
        }
        if(!TextUtils.isEmpty(param.getSeq())){
            params.put("seq", param.getSeq());
        }
        if(!TextUtils.isEmpty(param.getQuestionName())){
        	 params.put("questionName", param.getQuestionName());
        }
        if(!TextUtils.isEmpty(param.getAnswerStr())){
        	params.put("answerStr", param.getAnswerStr());
        }
        if(!TextUtils.isEmpty(param.getLevel())){
        	params.put("level", param.getLevel());
        }
        if(!TextUtils.isEmpty(param.getScore())){
        	params.put("score", param.getScore());
        }
        if(!TextUtils.isEmpty(param.getRemark())){
        	params.put("remark", param.getRemark());
        }
        
        // The reply reuses GetFirstQuestionResponse, the class getFirstQuestion returns, so one
        // parser serves both the first and each following question.
        GetFirstQuestionResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetFirstQuestionResponse.class);
        }
        return resp;
    }
    
    /**
     * 提交答卷
     *
     * @param careItemId
     * @return
     * @throws HttpException
     */
    public BaseResponse submitAnswerSheet(String careItemId) throws HttpException {
        // Only careItemId is sent; the sheet's answers are not part of this request.
        String url = getURL("pack/carenew/submitAnswerSheet");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        
        BaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, BaseResponse.class);
        }
        return resp;
    }
    
    /**
     * 根据病例id获取病例详情
     *
     * @param illCaseInfoId
     * @return
     * @throws HttpException
     */
    public GetIllCaseInfoResponse getIllCaseById(String illCaseInfoId) throws HttpException {
        // Returns the same GetIllCaseInfoResponse class as getIllCaseByOrderId; only the key and
        // path differ.
        String url = getURL("illcase/getIllCaseById");
        RequestParams params = getRequestParams();
        params.put("illCaseInfoId", illCaseInfoId);
        
        GetIllCaseInfoResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetIllCaseInfoResponse.class);
        }
        return resp;
    }
    
    /**
     * 根据订单获取病例详情
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public GetIllCaseInfoResponse getIllCaseByOrderId(String orderId) throws HttpException {
        // Looks up the case through the order instead of the case id.
        String url = getURL("illcase/getIllCaseByOrderId");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        
        GetIllCaseInfoResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetIllCaseInfoResponse.class);
        }
        return resp;
    }
    
    /**
     * 获取订单详情
     *
     * @param orderId
     * @return
     * @throws HttpException
     */
    public OrderDetailNewResponse orderInfoDetail(String orderId) throws HttpException {
        // Posts to pack/order/orderDetail, a different path from the pack/order/detail used by
        // orderDetail and getOrderDetail2, and parses into OrderDetailNewResponse.
        String url = getURL("pack/order/orderDetail");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        
        OrderDetailNewResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, OrderDetailNewResponse.class);
        }
        return resp;
    }
    
    /**
     * 详情
     *
     * @param careItemId
     * @return
     * @throws HttpException
     */
    public GetMedicalCareDetailResponse getMedicalCareDetail(String careItemId) throws HttpException {
        // Keyed by careItemId; the reply is parsed as GetMedicalCareDetailResponse.
        String url = getURL("pack/carenew/getMedicalCareDetail");
        RequestParams params = getRequestParams();
        params.put("careItemId", careItemId);
        
        GetMedicalCareDetailResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, GetMedicalCareDetailResponse.class);
        }
        return resp;
    }
    
    /**
     * 查询患者的医生群组
     * @return
     * @throws HttpException
     */
    public DoctorGroupDoctorResponse getPatientDoctor() throws HttpException {
        // Sends no keys of its own; the groups come back as DoctorGroupDoctorResponse.
        String url = getURL("groupSearch/getPatientDoctor");
        RequestParams params = getRequestParams();
        
        DoctorGroupDoctorResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, DoctorGroupDoctorResponse.class);
        }
        return resp;
    }
    
    
    /**
     * 从指定日期开始订单的服务计划
     * @return
     * @throws HttpException
     */
    public BaseResponse beginService4Plan(String orderId,String startTime) throws HttpException {
        String url = getURL("orderSession/beginService4Plan");
        RequestParams params = getRequestParams();
        params.put("orderId", orderId);
        // The startTime argument goes out under the key startDate, passed as the caller formats
        // it.
        params.put("startDate", startTime);
        
        BaseResponse resp = null;
        String json = httpManager.post(mContext, url, getSignParams(params));
        if (!TextUtils.isEmpty(json)) {
            resp = jsonToBean(json, BaseResponse.class);
        }
        return resp;
    }
    
}
