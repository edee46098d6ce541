/*
 * Sends the app's server requests by turning each HttpComm call into one form POST against an
 * endpoint constant from Constants. Most methods follow the same path: take the shared
 * MyHttpClient instance, fill a MyRequestParams bound to the given Context with the access token
 * read from UserSp and that call's own keys, then post with an anonymous GsonHttpResponseHandler
 * built from the caller's Handler and message code. Each handler's parseJson override decides what
 * object the reply JSON becomes: a response bean through JsonMananger.jsonToBean, a structure
 * built by ParseJsonObjectUtil, or whatever the superclass default yields. The methods keep no
 * state and return nothing, so the caller's only view of a reply is through the Handler and code
 * it passed in.
 */
package com.bellalia.dgrouppatient.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.HeaderByIdBean;
import com.bellalia.dgrouppatient.http.bean.AddEvaluationResponse;
import com.bellalia.dgrouppatient.http.bean.AppendCareUrlResponse;
import com.bellalia.dgrouppatient.http.bean.BaseResponse;
import com.bellalia.dgrouppatient.http.bean.DiseaseByDeptResponse;
import com.bellalia.dgrouppatient.http.bean.EvaluateGetTopSixResponse;
import com.bellalia.dgrouppatient.http.bean.FindByParentResponse;
import com.bellalia.dgrouppatient.http.bean.FindFollowUpDetailResponse;
import com.bellalia.dgrouppatient.http.bean.FindOrderDrugResponse;
import com.bellalia.dgrouppatient.http.bean.FindOrderResponse;
import com.bellalia.dgrouppatient.http.bean.FindPackDrugViewResponse;
import com.bellalia.dgrouppatient.http.bean.GenerateLinkByCarePlanResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationDetailResponse;
import com.bellalia.dgrouppatient.http.bean.GetEvaluationItemResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllCaseInfoResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllCasePatientData;
import com.bellalia.dgrouppatient.http.bean.GetIllCasePatientResponse;
import com.bellalia.dgrouppatient.http.bean.GetIllRecordListResponse;
import com.bellalia.dgrouppatient.http.bean.GetOrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.GetSeekIllInitResponse;
import com.bellalia.dgrouppatient.http.bean.IllcaseIsFinishedResponse;
import com.bellalia.dgrouppatient.http.bean.IsEvaluatedResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailNewResponse;
import com.bellalia.dgrouppatient.http.bean.OrderDetailResponse;
import com.bellalia.dgrouppatient.http.bean.PatientDiseaseDataResponse;
import com.bellalia.dgrouppatient.parse.ParseJsonObjectUtil;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Has no fields, so one instance can serve any number of calls from anywhere. Each request is
 * assembled from scratch inside its own method, and the only things calls share are the
 * MyHttpClient singleton and the token stored in UserSp. The fully qualified
 * com.bellalia.dgrouppatient.http names used by many methods resolve to the same classes as the
 * short names, because this file is in that package.
 */
public class HttpCommImpl implements HttpComm{


    @Override
    public void queryBindBankAccount(Context context, Handler mHandler, int what) {  //查询有无绑定银行卡
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        http.post(context, params, "", new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return null;
            }
        });
    }

    /**
     * Posts the device serial and model to REGISTER_DEVICE_TOKEN. The token that goes out is
     * whatever UserSp holds when the call is made, so a token saved after this call is not picked
     * up by it.
     */
    @Override
    public void registerDeviceToken(Context context, Handler mHandler, int what, String access_token, String serial, String model) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("serial",serial);
        params.set("model", model);
        http.post(context, params, Constants.REGISTER_DEVICE_TOKEN, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                // Defers to the superclass parser unchanged, so this request has no response bean
                // of its own and the caller receives that default result.
                return super.parseJson(json);
            }
        });
    }

    /**
     * Requests one page of orders. Every value is turned into text before it is set: pageIndex 2
     * goes out as "2", and doctorId 15 goes out under the userId key as "15". Because orderStatus
     * is already a String, String.valueOf returns it as it is, except that a null orderStatus
     * becomes the four-letter text "null" rather than an absent value.
     */
    @Override
    public void queryOrders(Context context, Handler mHandler, int what, String orderStatus, int pageIndex,
                            int doctorId, int pageSize) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderStatus", String.valueOf(orderStatus));
        params.set("pageIndex", String.valueOf(pageIndex));
        params.set("userId", String.valueOf(doctorId));
        http.post(context, params, Constants.QUERY_ORDER_LIST, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                // String.valueOf(json) serialises the Gson tree back to text so JsonMananger can
                // bind it to FindOrderResponse. A null tree would become the text "null" here
                // instead of throwing.
                return JsonMananger.jsonToBean(String.valueOf(json), FindOrderResponse.class);
            }
        });
    }

    /**
     * getOrderDetail, getOrderDetail2 and getConsultationOrderDetail all post only the token and
     * orderId to GET_ORDER_DETAIL. They differ only in how the reply is parsed, so the method to
     * call is the one whose result type the caller's Handler expects for its message code.
     */
    @Override
    public void getOrderDetail(Context context, Handler mHandler, int what, String orderId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.GET_ORDER_DETAIL, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                // Uses ParseJsonObjectUtil.getOrderInfo instead of bean binding, so the result has
                // whatever shape that helper builds from the JSON tree rather than a JsonMananger
                // bean.
                return ParseJsonObjectUtil.getOrderInfo(json);
            }
        });
    }


    /**
     * 获取订单详情（无层级）
     */
    @Override
    public void getOrderDetail2(Context context, Handler mHandler, int what, String orderId) {
        // Builds exactly the same request as getOrderDetail. Only the parsing differs: the reply
        // is bound in one step to OrderDetailResponse.
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.GET_ORDER_DETAIL, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), OrderDetailResponse.class);
            }
        });
    }

    /**
     * Sends only the token and orderId to CANCEL_ORDER. The reply goes through the superclass
     * parser, so no cancel-specific bean is produced.
     */
    @Override
    public void cancelOrder(Context context, Handler mHandler, int what, String orderId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.CANCEL_ORDER, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    /**
     * Asks DEPTFINDBYPARENT for the entries under parentId and binds the reply to
     * FindByParentResponse. getDiseaseByParent binds to the same class, so a change to that bean
     * affects what both calls deliver.
     */
    @Override
    public void deptfindByParent(Context context, Handler mHandler, int what,String parentId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("parentId", parentId);
        http.post(context, params, Constants.DEPTFINDBYPARENT, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindByParentResponse.class);
            }
        });
    }


    /**
     * Posts parentId to GETDISEASE and binds the reply to FindByParentResponse. getDisease posts
     * to the same endpoint with the same key but binds to DiseaseByDeptResponse, so one server
     * reply can reach callers in either shape depending on which method was used.
     */
    @Override
    public void getDiseaseByParent(Context context, Handler mHandler, int what, String parentId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("parentId", parentId);
        http.post(context, params, Constants.GETDISEASE, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindByParentResponse.class);
            }
        });
    }

    /**
     * The id argument is sent under the parentId key, so on the wire this request is the same as
     * getDiseaseByParent called with that value; only the result bean differs.
     */
    @Override
    public void getDisease(Context context, Handler mHandler, int what, String id) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("parentId", id);
        http.post(context, params, Constants.GETDISEASE, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json),DiseaseByDeptResponse.class);
            }
        });
    }

    @Override
    public void diseaseTypeFindByName(Context context, Handler mHandler, int what, String typeName) {
    }

    /**
     * Sends deptId to DISEASETYPEFINDBYDEPT and binds the reply to DiseaseByDeptResponse, the same
     * bean getDisease produces, so both replies must keep a compatible JSON layout.
     */
    @Override
    public void diseaseTypeFindByDept(Context context, Handler mHandler, int what, String deptId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("deptId", deptId);
        http.post(context, params, Constants.DISEASETYPEFINDBYDEPT, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json),DiseaseByDeptResponse.class);
            }
        });
    }

    /**
     * Looks up several users in one request. TextUtils.join packs the array into a single
     * comma-separated value, so {"12", "45"} goes out as "12,45" and a one-element array as that
     * id alone. Order follows the array and duplicates are kept.
     */
    @Override
    public void queryUserInfo(Context context, Handler mHandler, int what, String[] ids) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("ids", TextUtils.join(",", ids));
        http.post(context, params, Constants.QUERY_USER_INFO, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                // Binds to HeaderByIdBean from the entity package rather than to one of the
                // http.bean response classes that the other lookups use.
                return JsonMananger.jsonToBean(String.valueOf(json),HeaderByIdBean.class);
            }
        });
    }

    /**
     * 推送开关
     */
    @Override
    public void modifyPush(Context context, Handler mHandler, int what, String access_token, String serial, int ispushflag) {
        // Sends the device serial and the push flag to MODIFY_PUSH along with the stored token.
        // The reply is left to the superclass parser.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("serial",serial);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 1 becomes
        // "1" and 0 becomes "0". The value is passed on as given, with no range check.
        params.set("ispushflag", ispushflag + "");
        http.post(context, params, Constants.MODIFY_PUSH, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    /**
     * 获取补充病历链接（orderId 不会发送）
     */
    @Override
    public void appendCareUrl(Context context, Handler mHandler, int what, String orderId,String type,String dateTime,String careItemId) {
        // Sends type, dateTime and careItemId to APPENDCAREURL and binds the reply to
        // AppendCareUrlResponse. All three values are set as the caller passes them, with no
        // formatting or checks here.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("type",type);
        params.set("dateTime",dateTime);
        params.set("careItemId", careItemId);
        http.post(context, params, Constants.APPENDCAREURL, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), AppendCareUrlResponse.class);
            }
        });
    }

    /**
     * 根据关怀计划生成链接
     */
    @Override
    public void generateLinkByCarePlan(Context context, Handler mHandler, int what, String orderId,String type,String dateTime,String orderCareId) {
        // Unlike appendCareUrl, this call does send orderId, together with type, dateTime and
        // orderCareId, and it posts to GENERATELINKBYCAREPLAN. The reply is bound to
        // GenerateLinkByCarePlanResponse.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId",orderId);
        params.set("type",type);
        params.set("dateTime",dateTime);
        params.set("orderCareId",orderCareId);
        http.post(context, params, Constants.GENERATELINKBYCAREPLAN, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GenerateLinkByCarePlanResponse.class);
            }
        });
    }

    /**
     * 发送超时提醒消息
     */
    @Override
    public void sendOvertimeMsg(Context context, Handler mHandler, int what, String gid) {
        // Only gid and the token go out. With no bean class given, the caller receives whatever
        // the superclass parser yields.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("gid",gid);
        http.post(context, params, Constants.SENDOVERTIME_MSG, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return super.parseJson(json);
            }
        });
    }

    /**
     * 查询复诊计划跟模板  packId
     */
    @Override
    public void findFollowUpTemplateDetail(Context context, Handler mHandler, int what,String packageId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        // The packageId argument is sent under the shorter key packId. A caller holding an order
        // id instead should use findFollowUpTemplateDetailByOrderId, which posts to a different
        // endpoint.
        params.set("packId",packageId);
        http.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAIL, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindFollowUpDetailResponse.class);
            }
        });


    }

    /**
     * 查询复诊计划跟模板  orderId
     */
    @Override
    public void findFollowUpTemplateDetailByOrderId(Context context, Handler mHandler, int what,String orderId) {
        // Binds to the same FindFollowUpDetailResponse as findFollowUpTemplateDetail, so both
        // lookups deliver one shape. Only the lookup key (orderId here, packId there) and the
        // endpoint differ.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId",orderId);
        http.post(context, params, Constants.FINDFOLLOWUPTEMPLATEDETAILBYORDERID, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindFollowUpDetailResponse.class);
            }
        });
    }
    /**
     * 查询用户购药计划
     */
    @Override
    public void findPackDrugView(Context context, Handler mHandler, int what,String packId) {
        // Pairs with findOrderDrug: this call keys the drug-plan query by packId and posts to
        // FINDPACKDRUGVIEW, while that one keys by orderId and posts to FINDORDERDRUG. Each binds
        // to its own response bean.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("packId",packId);
        http.post(context,params,Constants.FINDPACKDRUGVIEW,new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindPackDrugViewResponse.class);
            }
        });
    }

    /**
     * 查询订单跟购药计划 orderId
     */
    @Override
    public void findOrderDrug(Context context, Handler mHandler, int what,String orderId) {
        // Posts orderId to FINDORDERDRUG and binds the reply to FindOrderDrugResponse.
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId",orderId);
        http.post(context,params,Constants.FINDORDERDRUG,new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), FindOrderDrugResponse.class);
            }
        });
    }

    /**
     * Posts orderId to EVALUATE_ISEVALUATED and binds the reply to IsEvaluatedResponse.
     */
    @Override
    public void evaluateIsEvaluated(Context context, Handler mHandler, int what, String orderId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.EVALUATE_ISEVALUATED, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), IsEvaluatedResponse.class);
            }
        });
    }

    /**
     * Sends the chosen item ids for one order to EVALUATE_ADDEVALUATION as a single
     * comma-separated itemIds value. The ids are not checked, sorted or deduplicated, so ["3",
     * "3"] goes out as "3,3". A null list throws NullPointerException at the loop, before any
     * request is made.
     */
    @Override
    public void evaluateAddEvaluation(Context context, Handler mHandler, int what, String orderId, List<String> selectedIds) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        String temp = "";
        // Appends each id followed by a comma in list order: ["3", "7"] builds "3,7," before the
        // trim.
        for(String itemId : selectedIds){
            temp = temp + itemId + ",";
        }
        // strip the trailing comma
        if (temp.length() > 0) {
            // The length check is needed because an empty list leaves temp empty, and substring(0,
            // -1) would throw StringIndexOutOfBoundsException. With the check, an empty list sends
            // itemIds with no ids in it.
            temp = temp.substring(0, temp.length()-1);
        }
        params.set("itemIds", temp);
        http.post(context, params, Constants.EVALUATE_ADDEVALUATION, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), AddEvaluationResponse.class);
            }
        });
    }

    /**
     * This call and evaluateGetEvaluationDetail both send only doctorId. They differ in endpoint
     * (EVALUATE_GETTOPSIX here) and reply bean (EvaluateGetTopSixResponse here).
     */
    @Override
    public void evaluateGetTopSix(Context context, Handler mHandler, int what, String doctorId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("doctorId", doctorId);
        http.post(context, params, Constants.EVALUATE_GETTOPSIX, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), EvaluateGetTopSixResponse.class);
            }
        });
    }

    /**
     * Posts doctorId to EVALUATE_GETDETAIL and binds the reply to GetEvaluationDetailResponse.
     */
    @Override
    public void evaluateGetEvaluationDetail(Context context, Handler mHandler, int what, String doctorId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("doctorId", doctorId);
        http.post(context, params, Constants.EVALUATE_GETDETAIL, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GetEvaluationDetailResponse.class);
            }
        });
    }

    /**
     * The id parameter is sent under the orderId key to EVALUATE_GETITEM, and the reply is bound
     * to GetEvaluationItemResponse.
     */
    @Override
    public void evaluateGetEvaluationItem(Context context, Handler mHandler, int what, String id) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", id);
        http.post(context, params, Constants.EVALUATE_GETITEM, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GetEvaluationItemResponse.class);
            }
        });
    }

    /**
     * Sends patientId, userId, doctorId and enterType together to GETILLCASEINFO.
     * getIllCaseByOrderId reaches the same GetIllCaseInfoResponse shape from orderId and
     * enterType, so both replies can be read the same way.
     */
    @Override
    public void getIllCaseInfo(Context context, Handler mHandler, int what, String patientId, String userId,
                               String doctorId,String enterType) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("patientId", patientId);
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        params.set("enterType", enterType);
        http.post(context, params, Constants.GETILLCASEINFO,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger
                                .jsonToBean(String.valueOf(json), GetIllCaseInfoResponse.class);
                    }
                });

    }

    /**
     * Fetches the case by orderId and enterType from GETILLCASEBYORDERID. It uses the same result
     * bean as getIllCaseInfo.
     */
    @Override
    public void getIllCaseByOrderId(Context context, Handler mHandler, int what, String orderId, String enterType) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        params.set("enterType", enterType);
        http.post(context, params, Constants.GETILLCASEBYORDERID,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(String.valueOf(json), GetIllCaseInfoResponse.class);
                    }
                });

    }

    /**
     * Posts illCaseInfoId to GETILLCASEPATIENT and binds the reply to GetIllCasePatientResponse.
     * Its data part has the same type that updateIllCasePatient takes back.
     */
    @Override
    public void getIllCasePatient(Context context, Handler mHandler, int what, String illCaseInfoId) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("illCaseInfoId", illCaseInfoId);
        http.post(context, params, Constants.GETILLCASEPATIENT, new GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), GetIllCasePatientResponse.class);
            }
        });
    }

    /**
     * Copies the patient fields from data into the form one at a time. A null data throws
     * NullPointerException at the first getter, before anything is posted. A field added to
     * GetIllCasePatientData is not sent until a matching set call is added here.
     */
    @Override
    public void updateIllCasePatient(Context context, Handler mHandler, int what, GetIllCasePatientData data) {
        MyHttpClient http = MyHttpClient.getInstance();
        MyRequestParams params = new MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("illCaseInfoId", data.getIllCaseInfoId());
        params.set("patientName", data.getPatientName());
        params.set("sex", data.getSex());
        params.set("height", data.getHeight());
        params.set("weight", data.getWeight());
        params.set("area", data.getArea());
        params.set("telephone", data.getTelephone());
        params.set("job", data.getJob());
        // isMarried is the only field converted with String.valueOf before it is set. The other
        // getters' values are passed to set directly.
        params.set("isMarried", String.valueOf(data.getIsMarried()));
        http.post(context, params, Constants.UPDATEILLCASEPATIENT, new GsonHttpResponseHandler(mHandler, what) {
            @Override
            protected Object parseJson(JsonObject json) {
                // Binds to the plain BaseResponse, so only the fields common to every reply are
                // read from the result.
                return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
            }
        });
    }

    /**
     * Saves the text and images for one case section, identified by illCaseInfoId and
     * illCaseTypeId. contentImages is sent as one string, so the caller must already have combined
     * several images into the format SAVEILLCASETYPECONTENT reads.
     */
    @Override
    public void saveIllCaseTypeContent(Context context, Handler mHandler, int what, String illCaseInfoId ,
                                       String illCaseTypeId, String contentTxt, String contentImages) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("illCaseInfoId", illCaseInfoId);
        params.set("illCaseTypeId", illCaseTypeId);
        params.set("contentTxt", contentTxt);
        params.set("contentImages", contentImages);

        http.post(context, params, Constants.SAVEILLCASETYPECONTENT,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(String.valueOf(json), BaseResponse.class);
                    }
                });
    }

    /**
     * Needs no input beyond the stored token. The reply is bound to GetSeekIllInitResponse.
     */
    @Override
    public void getSeekIllInit(Context context, Handler mHandler, int what) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        http.post(context, params, Constants.GETSEEKILLINIT,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger
                                .jsonToBean(String.valueOf(json), GetSeekIllInitResponse.class);
                    }
                });
    }

    /**
     * Posts orderId to ILLCASEISFINISHED and binds the reply to IllcaseIsFinishedResponse.
     */
    @Override
    public void illcaseIsFinished(Context context, Handler mHandler, int what, String orderId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.ILLCASEISFINISHED,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(String.valueOf(json), IllcaseIsFinishedResponse.class);
                    }
                });
    }

    /**
     * Sends the same request as getOrderDetail and getOrderDetail2 and gives a third reading of
     * the GET_ORDER_DETAIL reply, this time as GetOrderDetailResponse.
     */
    @Override
    public void getConsultationOrderDetail(Context context, Handler mHandler, int what, String orderId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.GET_ORDER_DETAIL,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(String.valueOf(json), GetOrderDetailResponse.class);
                    }
                });
    }

    /**
     * Posts guideId, imgs and orderId to addDialogueImg. The reply is left to the superclass
     * parser.
     */
    @Override
    public void addDialogueImg(Context context, Handler mHandler, int what, String guideId, String imgs, String orderId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("guideId", guideId);
        params.set("imgs", imgs);
        params.set("orderId", orderId);
        // Writes all three values, including the full imgs string, through Logger.d under the
        // devlog tag before the post is made.
        Logger.d("devlog","guideId=="+guideId+"===orderId=="+orderId+"==imgs=="+imgs);
        http.post(context, params, Constants.addDialogueImg,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return super.parseJson(json);
                    }
                });
    }

    /**
     * Posts userId and doctorId to getIllRecordList and binds the reply to
     * GetIllRecordListResponse.
     */
    @Override
    public void getIllRecordList(Context context, Handler mHandler, int what, String userId, String doctorId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        http.post(context, params, Constants.getIllRecordList,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        // json.toString() gives the same text as the String.valueOf(json) used
                        // elsewhere when json is present, but throws NullPointerException if
                        // parseJson is handed null.
                        return JsonMananger.jsonToBean(json.toString(), GetIllRecordListResponse.class);
                    }
                });
    }

    /**
     * Posts patientId, userId and doctorId to createIllCaseInfo. The reply is bound to
     * PatientDiseaseDataResponse, the same bean getIllcaseBaseContentById returns, so a new case
     * and one loaded by id have one shape.
     */
    @Override
    public void createIllCaseInfo(Context context, Handler mHandler, int what, String patientId, String userId, String doctorId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        params.set("patientId", patientId);
        params.set("userId", userId);
        params.set("doctorId", doctorId);
        http.post(context, params, Constants.createIllCaseInfo,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(json.toString(), PatientDiseaseDataResponse.class);
                    }
                });
    }

    /**
     * Loads one case's base content by id from getIllcaseBaseContentById and binds it to
     * PatientDiseaseDataResponse.
     */
    @Override
    public void getIllcaseBaseContentById(Context context, Handler mHandler, int what, String illcaseInfoId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token", UserSp.getInstance(context).getAccessToken(""));
        // The key is spelled illcaseInfoId, with a lower-case c, unlike the illCaseInfoId key used
        // by getIllCasePatient, updateIllCasePatient and saveIllCaseTypeContent. Each key has to
        // stay the way its own endpoint reads it.
        params.set("illcaseInfoId", illcaseInfoId);
        http.post(context, params, Constants.getIllcaseBaseContentById,
                new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what) {
                    @Override
                    protected Object parseJson(JsonObject json) {
                        return JsonMananger.jsonToBean(json.toString(), PatientDiseaseDataResponse.class);
                    }
                });
    }


    /**
     * Posts orderId to Constants.orderDetail, an endpoint separate from GET_ORDER_DETAIL. The
     * reply is bound to OrderDetailNewResponse, so this result has a different bean type from the
     * other three order-detail calls.
     */
    @Override
    public void orderDetail(Context context, Handler mHandler, int what, String orderId) {
        com.bellalia.dgrouppatient.http.MyHttpClient http = com.bellalia.dgrouppatient.http.MyHttpClient.getInstance();
        com.bellalia.dgrouppatient.http.MyRequestParams params = new com.bellalia.dgrouppatient.http.MyRequestParams(context);
        params.set("access_token",UserSp.getInstance(context).getAccessToken(""));
        params.set("orderId", orderId);
        http.post(context, params, Constants.orderDetail, new com.bellalia.dgrouppatient.http.GsonHttpResponseHandler(mHandler, what){
            @Override
            protected Object parseJson(JsonObject json) {
                return JsonMananger.jsonToBean(String.valueOf(json), OrderDetailNewResponse.class);
            }
        });
    }
}
