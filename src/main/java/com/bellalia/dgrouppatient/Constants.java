/*
 * Holds the app's server addresses as mutable static strings. Every URL is concatenated from one
 * host value, IP, plus a base with a port, plus a relative path. At class initialization each
 * field is built once, and it captures the text present at that moment. Later writes to IP
 * therefore do not reach the derived fields by themselves. changeIp is the shown path to another
 * host: it sets IP and the XMPP fields, picks a port layout and CDN environment for the value,
 * passes the host to the IM SDK, then reassigns the endpoint fields from the new bases.
 */
package com.bellalia.dgrouppatient;

import com.bellalia.common.utils.QiNiuUtils;
import com.bellalia.imsdk.ImSdk;

/**
 * No field is final, so any code may overwrite one, and none is inlined as a compile-time
 * constant. changeIp depends on that to rebuild them. Initializers run in textual order, and
 * several copy fields declared above them, so a base must stay declared before the endpoints that
 * read it.
 */
public class Constants {
    public static String TAG = "DebugInfo";
    public static int currentUserType = 1;
    public static String currentPackageName = "com.bellalia.dgrouppatient";

    public static boolean IS_DEBUG = true;


    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static String PATIENT_SP_NAME = "patient_sp";


    /**
     * The SK_ fields have their own base and are built only by these initializers. changeIp
     * assigns none of them, so they keep this base whatever host is chosen later.
     */
    public static String SK_BASE_URL = "http://im-server.example";
    public static String SK_GET_FRIENDS_LIST = SK_BASE_URL + "/friends/list";
    public static String SK_USER_LOGIN = SK_BASE_URL + "/user/login";
    public static String SK_VERIFY_TELEPHONE = SK_BASE_URL + "/verify/telephone";
    public static String SK_SEND_AUTH_CODE = SK_BASE_URL + "/user/login";


    /**
     * The single host text from which every address below is derived at class initialization.
     * changeIp overwrites IP, XMPP_HOST and XMPP_DOMAIN together.
     */
    public static String IP = "192.168.3.7";
    /**
     * Copies the text of IP when the class initializes. changeIp copies it again after setting IP,
     * so the two stay equal.
     */
    public static String XMPP_HOST = IP;
    public static String XMPP_DOMAIN = IP;

    public static String API_URL = "http://" + IP + ":80/health/";
    /**
     * No endpoint in this class builds on it. Each named branch of changeIp resets it to port
     * 8090, on the new host or on the fixed address of the branch for 4.
     */
    public static String IM_BASE_URL = "http://" + IP + ":8090/";
    public static String DOWNLOAD_AVATAR_BASE_URL = "http://" + IP + ":8081/";
    /**
     * Holds the same text as API_URL here and in every branch of changeIp, so endpoints built on
     * either base resolve to the same address. It must follow API_URL because the initializer
     * copies its value at that point.
     */
    public static String API_BASE_URL = API_URL;
    public static String API_BASE_WEB_URL = "http://" + IP + "/health/web/";
    public static String DOWNLOAD_URL = "http://" + IP + ":8081/";
    public static String UPLOAD_URL = "http://" + IP + ":9000/";
    /**
     * These two are derived from IP only here. changeIp never reassigns them, so after a host
     * change they still hold the host from class initialization.
     */
    public static String MEDIC_RUL = "http://" + IP + ":9002/web/api";
    public static String MEDIC_RUL_CODE = "http://" + IP + ":9002/";

    // PUB判断是否为客户
    public static String PUB_ISCUSTOMER = API_BASE_URL + "pub/isCustomer";

    /**
     * This group builds on API_URL and later groups build on API_BASE_URL. Since both bases hold
     * identical text, the choice does not change the resulting address.
     */
    public static String GET_DOCTORS = API_URL + "patient/getDoctors";
    public static String GET_PATIENT_DOCTOR = API_URL + "groupSearch/getPatientDoctor";
    public static String GET_HOSPITALS = API_URL + "assistant/getHospitals";
    public static String GET_HOSPITALS_DOCTORS = API_URL + "assistant/getHospitalDoctors";
    // 用户注册
    public static String USER_REGISTER = API_URL + "user/register";

    // 检查用户名是否合法，是否已注册
    public static String VERIFY_TELEPHONE = API_URL + "sms/verify/telephone";
    // 发送验证码
    public static String SEND_AUTH_CODE = API_URL + "sms/randcode/getSMSCode";
    // 验证验证码是否有效
    public static String VERIFY_CODE = API_URL + "sms/randcode/verifyCode";
    // 重置密码
    public static String VERIFYRESETPASSWORD = API_URL + "user/verifyResetPassword";
    // 用户信息更新
    public static String USER_UPDATE = API_URL + "user/update";
    /**
     * UPDATE_DOCTOR and the two login fields use API_BASE_URL while the registration and SMS
     * fields above use API_URL. changeIp keeps the same split when rebuilding them.
     */
    public static String UPDATE_DOCTOR = API_BASE_URL + "user/updateDoctor";
    // 用户登录
    public static String USER_LORGIN = API_BASE_URL + "user/login";
    // 自动登录
    public static String USER_LORGIN_AUTO = API_BASE_URL + "user/login/auto";
    // 图片上传
    public static String UPLOAD_CERT = UPLOAD_URL + "upload/cert";

    public static String DOWNLOAD_CERT = UPLOAD_URL + "upload/getCertPath";

    // 获取我的助手
    public static String GET_ASSISTANTS = API_BASE_URL + "doctor/getAssistants";
    // 生成二维码分享内容
    public static String GET_QRCODE = API_BASE_URL + "qr/createQRImage";
    // 设置信息查询
    public static String GET_SETTING_INFO = API_BASE_URL + "user/settings";
    // 设置信息更新
    public static String UP_SETTING_INFO = API_BASE_URL + "user/settings/update";
    // 退出登录
    public static String LOGOUT = API_BASE_URL + "user/logout";
    // 修改密码
    public static String MODIFY_PWD = API_BASE_URL + "user/updatePassword";
    // 根据服务包id获取服务包
    public static String QUERY_PACK_BY_ID = API_BASE_URL + "pack/pack/get";
    // 获取个人资料信息
    public static String GET_PERSONAL_INFO = API_BASE_URL + "user/getSelfProfile";
    // 是否已创建患者病历
    public static String HASILLCASE = API_BASE_URL + "pack/order/hasIllCase";

    // 个人简介
    public static String doctor_setIntro = API_BASE_URL + "doctor/setIntro";
    public static String doctor_setWork = API_BASE_URL + "doctor/setWork";
    public static String doctor_setSkill = API_BASE_URL + "doctor/setSkill";
    /**
     * Avatar uploads go to UPLOAD_URL while the doctor profile setters above go to API_BASE_URL,
     * so the two can end up on different ports.
     */
    public static String UploadAvatarServlet = UPLOAD_URL + "upload/UploadAvatarServlet";
    // 医生/患者标签
    public static String doctor_updatePatientTag = API_BASE_URL + "doctor/updatePatientTag";
    /**
     * Tag endpoints come in doctor and patient variants with parallel paths. changeIp reassigns
     * each field on its own line, so a new variant needs a line in both places.
     */
    public static String doctor_updateFriendTag = API_BASE_URL + "doctor/updateFriendTag";
    public static String patient_updateFriendTag = API_BASE_URL + "patient/updateFriendTag";
    public static String patient_addFriendTag = API_BASE_URL + "patient/addFriendTag";
    public static String doctor_getPatientTags = API_BASE_URL + "doctor/getPatientTags";
    public static String doctor_getFriendTags = API_BASE_URL + "doctor/getFriendTags";
    public static String patient_getFriendTags = API_BASE_URL + "patient/getFriendTags";
    public static String doctor_addFriendTag = API_BASE_URL + "doctor/addFriendTag";
    public static String doctor_addPatientTag = API_BASE_URL + "doctor/addPatientTag";

    public static String feedback = API_BASE_URL + "feedback/save";

    public static String user_search = API_BASE_URL + "user/search";
    /**
     * Same path as GET_CONTACT_INFO. changeIp rebuilds both from API_BASE_URL, so they stay equal.
     */
    public static String user_get = API_BASE_URL + "user/get";

    // 获取审核信息
    public static String doctor_getCheckInfo = API_BASE_URL + "doctor/getCheckInfo";
    // 提交审核信息
    public static String doctor_updateCheckInfo = API_BASE_URL + "doctor/updateCheckInfo";
    // 获取地区
    public static String check_getArea = API_BASE_URL + "admin/check/getArea";
    // 获取地区医院
    public static String check_getHospitals = API_BASE_URL + "admin/check/getHospitals";
    // 获取地区科室
    public static String check_getDepts = API_BASE_URL + "admin/check/getDepts";
    // 获取职称
    public static String check_getTitles = API_BASE_URL + "admin/check/getTitles";

    // 查看同事及坐诊信息
    public static String GET_OFFLINES = API_BASE_URL + "schedule/getOfflines";

    public static String DOCTOR_GETFRIENDS = API_BASE_URL + "doctor/getFriends";
    /**
     * Uses API_URL while patient_getFriends uses API_BASE_URL with the same path. Both bases are
     * identical, so the two fields hold the same address.
     */
    public static String PATIENT_GETFRIENDS = API_URL + "patient/getFriends";

    /**
     * changeIp rebuilds these seven illcase fields early, just after the care-plan group. Order
     * among them does not matter because each reads only the base fields.
     */
    public static String GETILLCASEINFO = API_BASE_URL + "illcase/getIllCaseInfo";
    public static String GETILLCASEBYORDERID = API_BASE_URL + "illcase/getIllCaseByOrderId";
    public static String GETILLCASEPATIENT = API_BASE_URL + "illcase/getIllCasePatient";
    public static String UPDATEILLCASEPATIENT = API_BASE_URL + "illcase/updateIllCasePatient";
    public static String SAVEILLCASETYPECONTENT = API_BASE_URL + "illcase/saveIllCaseTypeContent";
    public static String GETSEEKILLINIT = API_BASE_URL + "illcase/getSeekIllInit";
    public static String ILLCASEISFINISHED = API_BASE_URL + "illcase/isFinished";

    public static String DOCTOR_GETPATIENTS = API_BASE_URL + "doctor/getPatients";

    public static String patient_getFriends = API_BASE_URL + "patient/getFriends";

    /**
     * Friend management endpoints share the friends/ prefix on API_BASE_URL.
     */
    public static String ADD_FRIEND = API_BASE_URL + "friends/add";
    public static String DELETE_FRIEND = API_BASE_URL + "friends/delete";
    public static String FRIEND_SETPROFILE = API_BASE_URL + "friends/setProfile";
    public static String FRIEND_BLACKLIST = API_BASE_URL + "friends/blacklist";

    public static String ADD_ROOM = API_BASE_URL + "room/add";
    public static String GET_ROOM_LIST = API_BASE_URL + "room/list";
    public static String JOIN_ROOM = API_BASE_URL + "room/join";
    public static String IM_FILE_UPLOAD = UPLOAD_URL + "upload/UploadServlet";

    /**
     * 忘记密码
     */
    public static String GETVOICECODE = API_BASE_URL + "/sms/randcode/getVoiceCode";
    public static String PRERESETPASSWORDGETVOICECODE = API_BASE_URL + "user/preResetPasswordVoiceCode";
    public static String PRE_RESET_PASSWD = API_BASE_URL + "user/preResetPassword";
    public static String RESET_PASSWD = API_BASE_URL + "user/resetPassword";

    public static String FRIEND_MSGS = API_BASE_URL + "friends/userMsgs";
    public static String GET_SESSIONLIST = API_BASE_URL + "friends/sessionList";
    public static String GET_CONTACT_INFO = API_BASE_URL + "user/get";
    public static String APPLY_ADD = API_BASE_URL + "friends/applyAdd";

    /**
     * Patient record endpoints under packpatient/. changeIp rebuilds all five together in the same
     * order.
     */
    public static String CREATE_PATIENT = API_BASE_URL + "packpatient/create";
    public static String GET_PACKPATIENT = API_BASE_URL + "packpatient/findByCreateUser";
    public static String FIND_PATIENT = API_BASE_URL + "packpatient/findById";
    public static String DELETE_PATIENT = API_BASE_URL + "packpatient/deleteByPk";
    public static String UPDATE_PATIENT = API_BASE_URL + "packpatient/update";

    public static String CREATEGROUP = API_BASE_URL + "im/msg/createGroup";
    public static String REGISTER_DEVICE_TOKEN = API_BASE_URL + "/user/registerDeviceToken";

    public static String MODIFY_PUSH = API_BASE_URL + "user/settings/modifyPush";

    // 查询订单列表
    public static String QUERY_ORDER_LIST = API_BASE_URL + "pack/order/findOrders";
    // 获取订单疾病资料菜单
    public static String GET_ORDER_DISEASE_DATA = API_BASE_URL + "pack/order/orderDisease";
    // 根据订单id、疾病id，修改订单疾病资料标识
    public static String UP_ORDER_DISEASE_DATA = API_BASE_URL + "disease/update";
    // 修改病历方案
    public static String UP_REPORT_DISEASE_DATA = API_BASE_URL + "pack/checkIn/updateCase";
    // 获取订单详情
    public static String GET_ORDER_DETAIL = API_BASE_URL + "pack/order/detail";
    // 取消订单
    public static String CANCEL_ORDER = API_BASE_URL + "pack/order/cancel";
    // 获取治疗记录列表
    public static String GET_TREATMENT_RECORD = API_BASE_URL + "cureRecord/findByPatientAndDoctor";
    // 上传患者头像
    public static String UPLOAD_PATIENT_AVATAR = UPLOAD_URL + "upload/CommonUploadServlet";

    /**
     * 找人/科室
     */
    public static String DEPTFINDBYPARENT = API_BASE_URL + "/dept/findByParent";
    /**
     * Department and disease-type lookups share API_BASE_URL. changeIp reassigns them from the
     * same base after a host switch.
     */
    public static String DISEASETYPEFINDBYNAME = API_BASE_URL + "diseaseType/findByName";
    public static String DISEASETYPEFINDBYDEPT = API_BASE_URL + "diseaseType/findByDept";

    /**
     * 找病
     */
    public static String GETDISEASE = API_BASE_URL + "/base/getOneLevelDisease"; //获取所有疾病分类

    /**
     * Group-search endpoints are concatenated exactly as written, so each path's leading slash, or
     * its absence, is part of the stored URL. changeIp reuses the same path text.
     */
    public static String FINDRECOMMDISEASE = API_BASE_URL + "/groupSearch/findRecommDisease";//获取推荐疾病
    public static String FINDDISEASEBYGROUP = API_BASE_URL + "/groupSearch/findDiseaseByGroup";//找病分类
    public static String FINDALLGROUP = API_BASE_URL + "/groupSearch/findAllGroup";//找所有病群
    public static String FINDGROUPBYKEYWORD = API_BASE_URL + "/groupSearch/findGroupByKeyWord";//搜索病群
    public static String FINDDOCTORBYKEYWORD = API_BASE_URL + "/groupSearch/findDoctoreByKeyWord";//搜索医生
    public static String FINDGROUPBYDISEASE = API_BASE_URL + "/groupSearch/findGroupByDisease";//找医生群
    public static String FINDDOCTORBYDISEASE = API_BASE_URL + "/groupSearch/findDoctorByDisease";//找医生
    public static String FINDGROUPBASEINFO = API_BASE_URL + "/groupSearch/findGroupBaseInfo";//找病群基本信息
    public static String FINDONLINEDOCTOR = API_BASE_URL + "/group/doctor/listOnlineDoctorGroupByDept";//找科室在线列表
    public static String FINDDOCTORONLINEBYGROUP = API_BASE_URL + "/groupSearch/findDoctorOnlineByGroup";//病群科室在线列表
    public static String FINDDOCTORONLINEBYGROUPDEPT = API_BASE_URL + "/groupSearch/findDoctorOnlineByGroupAndDept"; // 病群科室医生在线列表
    public static String FINDDOCOTRBYGRUOPID = API_BASE_URL + "/groupSearch/findProDoctorByGroupId";//病群索引
    public static String FINDDOCTORBYGROUP = API_BASE_URL + "/groupSearch/findDoctorByGroup";//病群/找医生
    public static String FINDDOCTORBYGROUPFORP = API_BASE_URL + "groupSearch/findDoctorByGroupForPatient";//病群/咨询过医生/付费医生

    /*生命周期*/
    public static String BEGINSERVICE = API_BASE_URL + "/orderSession/beginService";//开始会话
    /**
     * Session lifecycle endpoints. changeIp rebuilds them together with QUERY_USER_INFO.
     */
    public static String ABANDONADVISORY = API_BASE_URL + "/orderSession/abandonAdvisory";//退出/放弃会话
    public static String CANCELORDERBYSYS = API_BASE_URL + "/pack/order/cancelOrderBySystem";//订单系统取消

    public static String QUERY_USER_INFO = API_BASE_URL + "/user/getHeaderByUserIds";//根据用户ids查询用户头像昵称

    /**
     * 健康管家
     */
    public static String GUIDE_END_SERVICE = API_BASE_URL + "/guide/endService";
    /**
     * Guide endpoints. changeIp rebuilds this group and then the three schedule fields right after
     * it.
     */
    public static String GUIDE_EXIST = API_BASE_URL + "/guide/exist";
    public static String GUIDE_ORDER_DISEASE = API_BASE_URL + "/guide/orderDisease";
    public static String GUIDE_UPDATE_ORDERDISEASE = API_BASE_URL + "/guide/updateOrderDisease";

    //follow-up plan
    public static String APPENDCAREURL = API_BASE_URL + "pack/follow/appendCareUrl";
    /**
     * Follow-up and care-plan group. changeIp rebuilds APPENDCAREURL, GENERATELINKBYCAREPLAN and
     * the template and drug fields right after notifying the IM SDK, and rebuilds GET_SCHEDULE,
     * GET_SCHEDULES and SCHEDULE_TIME later, after the guide group.
     */
    public static String GENERATELINKBYCAREPLAN = API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";
    public static String GET_SCHEDULE = API_BASE_URL + "pack/orderExpand/getSchedule";
    public static String GET_SCHEDULES = API_BASE_URL + "pack/orderExpand/getSchedules";
    public static String SCHEDULE_TIME = API_BASE_URL + "pack/orderExpand/scheduleTime";
    public static String FINDFOLLOWUPTEMPLATEDETAIL = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetail";
    public static String FINDFOLLOWUPTEMPLATE = API_BASE_URL + "pack/followReForm/findFollowUpTemplate";
    public static String FINDFOLLOWUPTEMPLATEDETAILBYORDERID = API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetailByOrderId";
    public static String FINDPACKDRUGVIEW = API_BASE_URL + "pack/pack/findPackDrugView";

    /**
     * 交流界面获取
     */
    public static String GETREMINDVOICE = API_BASE_URL + "/user/getRemindVoice";
    /**
     * Reminder-voice endpoints sit on API_BASE_URL like the chat message endpoint below, so all
     * three move together on a host change.
     */
    public static String SETREMINDVOICE = API_BASE_URL + "/user/setRemindVoice";
    public static String SENDOVERTIME_MSG = API_BASE_URL + "im/msg/sendOvertimeMsg";
    public static String FINDORDERDRUG = API_BASE_URL + "pack/carePlan/findOrderDrug";


    // 服务声明页面
    public static String SERVICE_ARTICEL = API_BASE_WEB_URL + "attachments/declaration/declaration.html";

    /**
     * PUB user lookup and the schedule list both build on API_BASE_URL. changeIp rebuilds them
     * next to SERVICE_ARTICEL and SERVER_TIME.
     */
    public static String GET_PUB_USER_INFO = API_BASE_URL + "pub/get";//PUB获取用户信息
    public static String GET_3_SCHEDULE = API_BASE_URL + "pack/orderExpand/get3Schedule";//超时日程

    //获取服务器时间
    public static String SERVER_TIME = API_BASE_URL + "common/getServerTime";

    // 体征数据
    public static String GETCHECKBILLLIST = API_BASE_URL + "checkbill/getCheckbillList";
    /**
     * GETCHECKITEMDETAIL sits under pack/carenew/ while its neighbours use checkbill/. All three
     * share API_BASE_URL as host.
     */
    public static String GETCHECKBILLDETAIL = API_BASE_URL + "checkbill/getCheckBillDetail";
    public static String GETCHECKITEMDETAIL = API_BASE_URL + "pack/carenew/getCheckItemDetail";

    /**
     * 我的体征数据（新）
     */
    public static String GETCHECKITEMCOUNT = API_BASE_URL + "checkbill/getCheckItemCount";
    /**
     * Newer vital-sign endpoints. UPLOADCHECKITEM uses pack/carenew/ on API_BASE_URL, not
     * UPLOAD_URL, so it follows the API port, not the upload port.
     */
    public static String GETCHECKITEMBYCLASSIFY = API_BASE_URL + "checkbill/getCheckItemByClassify";
    public static String GETCHECKITEMDETAILBYID = API_BASE_URL + "checkbill/getCheckItemDetailById";
    public static String UPLOADCHECKITEM = API_BASE_URL + "pack/carenew/uploadCheckItem";
    public static String UPDATECHECKITEM = API_BASE_URL + "checkbill/updateCheckItem";

    //订单评价
    public static String QUERY_PACK = API_BASE_URL + "pack/pack/queryPack";
    /**
     * Evaluation endpoints. changeIp reassigns all six after the vital-sign group.
     */
    public static String EVALUATE_ISEVALUATED = API_BASE_URL + "pack/evaluate/isEvaluated";//订单是否已评价
    public static String EVALUATE_ADDEVALUATION = API_BASE_URL + "pack/evaluate/addEvaluation";//添加评价
    public static String EVALUATE_GETTOPSIX = API_BASE_URL + "pack/evaluate/getTopSix";//获取TopSix评价内容
    public static String EVALUATE_GETDETAIL = API_BASE_URL + "pack/evaluate/getEvaluationDetail";
    public static String EVALUATE_GETITEM = API_BASE_URL + "pack/evaluate/getEvaluationItem";

    // 检查是否存在相同的业务数据
    public static String EXISTS_BIZDATA = API_BASE_URL + "packpatient/existsBizData";

    /**
     * 档案接口
     */
    public static String ARCHIVE_LIST = API_BASE_URL + "vpanfile/searchFile";
    /**
     * Archive endpoints under vpanfile/ on API_BASE_URL. SAVE_FILE uses the API port, not
     * UPLOAD_URL.
     */
    public static String ARCHIVE_SEARCH_ALL = API_BASE_URL + "vpanfile/searchUploadAndSendFile";
    public static String SAVE_FILE = API_BASE_URL + "vpanfile/saveFile";
    public static String IS_IN_MY_FILE_LIST = API_BASE_URL + "vpanfile/isInMyFileList";

    /**
     * 健康管家接口
     */
    public static String FIND_DOCTORS = API_BASE_URL + "guide/findDoctors";
    /**
     * Guide messaging endpoints. They are separate fields from the guide group above, and changeIp
     * rebuilds them separately.
     */
    public static String CONTINUE_WAIT = API_BASE_URL + "guide/sendOnWaiterMsg";
    public static String DOCTOR_GUIDE_HELP = API_BASE_URL + "guide/sendCommendMsg";
    public static String SEND_NEW_DOCTOR = API_BASE_URL + "guide/sendDoctorCard";
    public static String addDialogueImg = API_BASE_URL + "guide/addDialogueImg";

    //获取最新未提交的病历
    public static String getIllRecordList = API_BASE_URL + "illcase/getIllRecordList";
    /**
     * Illness-record fields. changeIp rebuilds them near its end, apart from the illcase group it
     * rebuilds earlier.
     */
    public static String getIllcaseBaseContentById = API_BASE_URL + "illcase/getIllcaseBaseContentById";
    public static String createIllCaseInfo = API_BASE_URL + "illcase/createIllCaseInfo";
    /**
     * orderDetail (pack/order/orderDetail) is a separate field and path from GET_ORDER_DETAIL
     * (pack/order/detail). changeIp rebuilds each one on its own.
     */
    public static String orderDetail = API_BASE_URL + "pack/order/orderDetail";

    //分享文章访问
    public static String VISIT_ARTICLE = API_BASE_URL + "article/statisticsArticleVisit";

    /**
     * 更换IP，并按新地址重建所有接口地址
     */
    public static void changeIp(String ip) {
        // IP is written first because the branch tests and the URL rebuilds read the static field,
        // not the parameter. A null argument reaches IP.equals and throws NullPointerException
        // after IP, XMPP_HOST and XMPP_DOMAIN have already been set to null.
        Constants.IP = ip;
        Constants.XMPP_HOST = Constants.IP;
        Constants.XMPP_DOMAIN = Constants.IP;

        // The first branch covers four host values with one layout: API on port 80, IM on 8090,
        // avatars and downloads on 8081, uploads on 9000. Only two of them get a changeEnv call;
        // the other two make none here.
        if (IP.equals("192.168.3.7") || IP.equals("203.0.113.10")
                || IP.equals("192.168.3.11") || IP.equals("partner.example")) {
            if (IP.equals("192.168.3.7")) {
                QiNiuUtils.changeEnv(".dev.cdn.example");
            } else if (IP.equals("203.0.113.10")) {
                QiNiuUtils.changeEnv(".test.cdn.example");
            }
            // Each branch assigns API_URL before API_BASE_URL = API_URL. In the reverse order,
            // API_BASE_URL would copy the previous host's base, and every endpoint rebuilt below
            // would keep that host.
            Constants.API_URL = "http://" + IP + ":80/health/";
            Constants.IM_BASE_URL = "http://" + IP + ":8090/";
            Constants.DOWNLOAD_AVATAR_BASE_URL = "http://" + IP + ":8081/";
            Constants.API_BASE_WEB_URL = "http://" + IP + "/health/web/";
            Constants.API_BASE_URL = API_URL;
            Constants.DOWNLOAD_URL = "http://" + IP + ":8081/";
            Constants.UPLOAD_URL = "http://" + IP + ":9000/";

        } else if (IP.equals("prod.example")) {
            QiNiuUtils.changeEnv(".cdn.example");
            Constants.API_URL = "http://" + IP + ":80/health/";
            Constants.IM_BASE_URL = "http://" + IP + ":8090/";
            Constants.DOWNLOAD_AVATAR_BASE_URL = "http://" + IP + ":9000/";
            Constants.API_BASE_WEB_URL = "http://" + IP + "/health/web/";
            Constants.API_BASE_URL = API_URL;
            Constants.DOWNLOAD_URL = "http://" + IP + ":9000/";
            Constants.UPLOAD_URL = "http://" + IP + ":9000/";

        } else if (IP.equals("192.168.3.63")) {
            Constants.API_URL = "http://" + IP + ":80/health/";
            Constants.IM_BASE_URL = "http://" + IP + ":8090/";
            Constants.DOWNLOAD_AVATAR_BASE_URL = "http://" + IP + ":8080/";
            Constants.API_BASE_WEB_URL = "http://" + IP + "/health/web/";
            Constants.API_BASE_URL = API_URL;
            Constants.DOWNLOAD_URL = "http://" + IP + ":8080/";
            Constants.UPLOAD_URL = "http://" + IP + ":8080/";
        } else if (IP.equals("4")) {
            Constants.API_URL = "http://203.0.113.2:80/health/";
            Constants.IM_BASE_URL = "http://203.0.113.2:8090/";
            Constants.DOWNLOAD_AVATAR_BASE_URL = "http://203.0.113.2:9002/";
            Constants.API_BASE_WEB_URL = "http://203.0.113.2/health/web/";
            Constants.API_BASE_URL = API_URL;
            Constants.DOWNLOAD_URL = "http://203.0.113.2:9002/";
            Constants.UPLOAD_URL = "http://203.0.113.2:9002/";
        }
        // Runs for every input, including one that matched no branch. In that case the base URLs
        // keep their previous values, so the endpoints rebuilt below still target the earlier
        // host, while the IM SDK and the XMPP fields get the new text.
        ImSdk.getInstance().changeIp(IP);
        Constants.APPENDCAREURL = Constants.API_BASE_URL + "pack/follow/appendCareUrl";
        Constants.GENERATELINKBYCAREPLAN = Constants.API_BASE_URL + "pack/carePlan/generateLinkByCarePlan";
        Constants.FINDFOLLOWUPTEMPLATEDETAIL = Constants.API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetail";
        Constants.FINDFOLLOWUPTEMPLATE = Constants.API_BASE_URL + "pack/followReForm/findFollowUpTemplate";
        Constants.FINDFOLLOWUPTEMPLATEDETAILBYORDERID = Constants.API_BASE_URL + "pack/followReForm/findFollowUpTemplateDetailByOrderId";
        Constants.FINDPACKDRUGVIEW = Constants.API_BASE_URL + "pack/pack/findPackDrugView";
        Constants.FINDORDERDRUG = Constants.API_BASE_URL + "pack/carePlan/findOrderDrug";

        // These lines repeat the field initializers, so after a rebuild each illcase URL has its
        // original path and only the host and port differ.
        Constants.GETILLCASEINFO = Constants.API_BASE_URL + "illcase/getIllCaseInfo";
        Constants.GETILLCASEBYORDERID = Constants.API_BASE_URL + "illcase/getIllCaseByOrderId";
        Constants.GETILLCASEPATIENT = Constants.API_BASE_URL + "illcase/getIllCasePatient";
        Constants.UPDATEILLCASEPATIENT = Constants.API_BASE_URL + "illcase/updateIllCasePatient";
        Constants.SAVEILLCASETYPECONTENT = Constants.API_BASE_URL + "illcase/saveIllCaseTypeContent";
        Constants.GETSEEKILLINIT = Constants.API_BASE_URL + "illcase/getSeekIllInit";
        Constants.ILLCASEISFINISHED = Constants.API_BASE_URL + "illcase/isFinished";

        // PUB_ISCUSTOMER reads API_BASE_URL and the next group reads API_URL, exactly as their
        // initializers do. That keeps each rebuilt path identical to its initial one.
        Constants.PUB_ISCUSTOMER = Constants.API_BASE_URL
                + "pub/isCustomer";
        Constants.GET_DOCTORS = Constants.API_URL
                + "patient/getDoctors";
        Constants.GET_PATIENT_DOCTOR = Constants.API_URL
                + "groupSearch/getPatientDoctor";
        Constants.GET_HOSPITALS = Constants.API_URL
                + "assistant/getHospitals";
        Constants.GET_HOSPITALS_DOCTORS = Constants.API_URL
                + "assistant/getHospitalDoctors";
        // 用户注册
        Constants.USER_REGISTER = Constants.API_URL + "user/register";
        // 检查用户名是否合法，是否已注册
        Constants.VERIFY_TELEPHONE = Constants.API_URL + "sms/verify/telephone";
        // 发送验证码
        Constants.SEND_AUTH_CODE = Constants.API_URL
                + "sms/randcode/getSMSCode";
        // 验证验证码是否有效
        Constants.VERIFY_CODE = Constants.API_URL
                + "sms/randcode/verifyCode";
        // 重置密码
        Constants.VERIFYRESETPASSWORD = Constants.API_URL
                + "user/verifyResetPassword";
        // 用户信息更新
        Constants.USER_UPDATE = Constants.API_URL + "user/update";
        // UPDATE_DOCTOR and the login fields are rebuilt from API_BASE_URL, matching their
        // initializers.
        Constants.UPDATE_DOCTOR = Constants.API_BASE_URL
                + "user/updateDoctor";
        // 用户登录
        Constants.USER_LORGIN = Constants.API_BASE_URL + "user/login";
        // 自动登录
        Constants.USER_LORGIN_AUTO = Constants.API_BASE_URL
                + "user/login/auto";
        // 图片上传
        Constants.UPLOAD_CERT = Constants.UPLOAD_URL + "upload/cert";

        Constants.DOWNLOAD_CERT = Constants.UPLOAD_URL
                + "upload/getCertPath";

        // 获取我的助手
        Constants.GET_ASSISTANTS = Constants.API_BASE_URL
                + "doctor/getAssistants";
        // 生成二维码分享内容
        Constants.GET_QRCODE = Constants.API_BASE_URL
                + "qr/createQRImage";
        // 设置信息查询
        Constants.GET_SETTING_INFO = Constants.API_BASE_URL
                + "user/settings";
        // 设置信息更新
        Constants.UP_SETTING_INFO = Constants.API_BASE_URL
                + "user/settings/update";
        // 退出登录
        Constants.LOGOUT = Constants.API_BASE_URL + "user/logout";
        // 修改密码
        Constants.MODIFY_PWD = Constants.API_BASE_URL
                + "user/updatePassword";
        // 根据服务包id获取服务包
        Constants.QUERY_PACK_BY_ID = Constants.API_BASE_URL + "pack/pack/get";
        // 获取个人资料信息
        Constants.GET_PERSONAL_INFO = Constants.API_BASE_URL
                + "user/getSelfProfile";
        // 是否已创建患者病历
        Constants.HASILLCASE = Constants.API_BASE_URL
                + "pack/order/hasIllCase";

        // 个人简介
        Constants.doctor_setIntro = Constants.API_BASE_URL
                + "doctor/setIntro";
        // Profile setters, avatar upload and tag endpoints, each reassigned on its own line.
        // UploadAvatarServlet alone uses UPLOAD_URL here.
        Constants.doctor_setWork = Constants.API_BASE_URL
                + "doctor/setWork";
        Constants.doctor_setSkill = Constants.API_BASE_URL
                + "doctor/setSkill";
        Constants.UploadAvatarServlet = Constants.UPLOAD_URL
                + "upload/UploadAvatarServlet";
        Constants.doctor_updatePatientTag = Constants.API_BASE_URL
                + "doctor/updatePatientTag";
        Constants.doctor_updateFriendTag = Constants.API_BASE_URL
                + "doctor/updateFriendTag";
        Constants.patient_updateFriendTag = Constants.API_BASE_URL
                + "patient/updateFriendTag";
        Constants.patient_addFriendTag = Constants.API_BASE_URL
                + "patient/addFriendTag";
        Constants.doctor_getPatientTags = Constants.API_BASE_URL
                + "doctor/getPatientTags";
        Constants.doctor_getFriendTags = Constants.API_BASE_URL
                + "doctor/getFriendTags";
        Constants.patient_getFriendTags = Constants.API_BASE_URL
                + "patient/getFriendTags";
        Constants.doctor_addFriendTag = Constants.API_BASE_URL
                + "doctor/addFriendTag";
        Constants.doctor_addPatientTag = Constants.API_BASE_URL
                + "doctor/addPatientTag";

        // feedback, user_search and user_get follow the same rule: API_BASE_URL plus the
        // initializer's path.
        Constants.feedback = Constants.API_BASE_URL + "feedback/save";

        Constants.user_search = Constants.API_BASE_URL + "user/search";
        Constants.user_get = Constants.API_BASE_URL + "user/get";

        // 获取审核信息
        Constants.doctor_getCheckInfo = Constants.API_BASE_URL
                + "doctor/getCheckInfo";
        // 提交审核信息
        Constants.doctor_updateCheckInfo = Constants.API_BASE_URL
                + "doctor/updateCheckInfo";
        // 获取地区
        Constants.check_getArea = Constants.API_BASE_URL
                + "admin/check/getArea";
        // 获取地区医院
        Constants.check_getHospitals = Constants.API_BASE_URL
                + "admin/check/getHospitals";
        // 获取地区科室
        Constants.check_getDepts = Constants.API_BASE_URL
                + "admin/check/getDepts";
        // 获取职称
        Constants.check_getTitles = Constants.API_BASE_URL
                + "admin/check/getTitles";

        // 查看同事及坐诊信息
        Constants.GET_OFFLINES = Constants.API_BASE_URL
                + "schedule/getOfflines";

        // PATIENT_GETFRIENDS still reads API_URL here while patient_getFriends reads API_BASE_URL.
        // Both bases were just set equal, so both fields hold the same address.
        Constants.DOCTOR_GETFRIENDS = Constants.API_BASE_URL + "doctor/getFriends";
        Constants.PATIENT_GETFRIENDS = Constants.API_URL + "patient/getFriends";

        Constants.DOCTOR_GETPATIENTS = Constants.API_BASE_URL + "doctor/getPatients";

        Constants.patient_getFriends = Constants.API_BASE_URL + "patient/getFriends";

        // Friend and room endpoints are rebuilt on API_BASE_URL. IM_FILE_UPLOAD is rebuilt on
        // UPLOAD_URL, so it takes the branch's upload port.
        Constants.ADD_FRIEND = Constants.API_BASE_URL + "friends/add";
        Constants.DELETE_FRIEND = Constants.API_BASE_URL + "friends/delete";
        Constants.FRIEND_SETPROFILE = Constants.API_BASE_URL + "friends/setProfile";
        Constants.FRIEND_BLACKLIST = Constants.API_BASE_URL + "friends/blacklist";

        Constants.ADD_ROOM = Constants.API_BASE_URL + "room/add";
        Constants.GET_ROOM_LIST = Constants.API_BASE_URL + "room/list";
        Constants.JOIN_ROOM = Constants.API_BASE_URL + "room/join";
        Constants.IM_FILE_UPLOAD = Constants.UPLOAD_URL + "upload/UploadServlet";

        /**
         * 忘记密码
         */
        Constants.GETVOICECODE = Constants.API_BASE_URL + "/sms/randcode/getVoiceCode";
        // Password-reset and voice-code fields, rebuilt from API_BASE_URL with the same path text
        // as their initializers.
        Constants.PRERESETPASSWORDGETVOICECODE = Constants.API_BASE_URL + "user/preResetPasswordVoiceCode";
        Constants.PRE_RESET_PASSWD = Constants.API_BASE_URL + "user/preResetPassword";
        Constants.RESET_PASSWD = Constants.API_BASE_URL + "user/resetPassword";

        // GET_CONTACT_INFO gets the same user/get path as user_get above, so the two stay equal
        // after the switch.
        Constants.FRIEND_MSGS = Constants.API_BASE_URL + "friends/userMsgs";
        Constants.GET_SESSIONLIST = Constants.API_BASE_URL + "friends/sessionList";
        Constants.GET_CONTACT_INFO = Constants.API_BASE_URL + "user/get";
        Constants.APPLY_ADD = Constants.API_BASE_URL + "friends/applyAdd";

        // The five patient record fields are rebuilt in the same order and with the same paths as
        // their initializers.
        Constants.CREATE_PATIENT = Constants.API_BASE_URL + "packpatient/create";
        Constants.GET_PACKPATIENT = Constants.API_BASE_URL + "packpatient/findByCreateUser";
        Constants.FIND_PATIENT = Constants.API_BASE_URL + "packpatient/findById";
        Constants.DELETE_PATIENT = Constants.API_BASE_URL + "packpatient/deleteByPk";
        Constants.UPDATE_PATIENT = Constants.API_BASE_URL + "packpatient/update";

        // Group creation, device token and push settings fields also follow API_BASE_URL.
        Constants.CREATEGROUP = Constants.API_BASE_URL + "im/msg/createGroup";
        Constants.REGISTER_DEVICE_TOKEN = Constants.API_BASE_URL + "/user/registerDeviceToken";

        Constants.MODIFY_PUSH = Constants.API_BASE_URL + "user/settings/modifyPush";

        // 查询订单列表
        Constants.QUERY_ORDER_LIST = Constants.API_BASE_URL + "pack/order/findOrders";
        // 获取订单疾病资料菜单
        Constants.GET_ORDER_DISEASE_DATA = Constants.API_BASE_URL + "pack/order/orderDisease";
        // 根据订单id、疾病id，修改订单疾病资料标识
        Constants.UP_ORDER_DISEASE_DATA = Constants.API_BASE_URL + "disease/update";
        // 修改病历方案
        Constants.UP_REPORT_DISEASE_DATA = Constants.API_BASE_URL + "pack/checkIn/updateCase";
        // 获取订单详情
        Constants.GET_ORDER_DETAIL = Constants.API_BASE_URL + "pack/order/detail";

        // 取消订单
        Constants.CANCEL_ORDER = Constants.API_BASE_URL + "pack/order/cancel";
        // 获取治疗记录列表
        Constants.GET_TREATMENT_RECORD = Constants.API_BASE_URL + "cureRecord/findByPatientAndDoctor";
        // 上传患者头像
        Constants.UPLOAD_PATIENT_AVATAR = Constants.UPLOAD_URL + "upload/CommonUploadServlet";

        /**
         * 找人/科室
         */
        Constants.DEPTFINDBYPARENT = Constants.API_BASE_URL + "/dept/findByParent";
        // Department and disease-type fields, rebuilt with the same path text as their
        // initializers.
        Constants.DISEASETYPEFINDBYNAME = Constants.API_BASE_URL + "diseaseType/findByName";
        Constants.DISEASETYPEFINDBYDEPT = Constants.API_BASE_URL + "diseaseType/findByDept";

        /**
         * 找病
         */
        Constants.GETDISEASE = Constants.API_BASE_URL + "/base/getOneLevelDisease"; //获取所有疾病分类

        // Group-search fields are rebuilt with paths copied verbatim from their initializers, so a
        // path edited in one place must be edited in the other too.
        Constants.FINDRECOMMDISEASE = Constants.API_BASE_URL + "/groupSearch/findRecommDisease";//获取推荐疾病
        Constants.FINDDISEASEBYGROUP = Constants.API_BASE_URL + "/groupSearch/findDiseaseByGroup";//找病分类
        Constants.FINDALLGROUP = Constants.API_BASE_URL + "/groupSearch/findAllGroup";//找所有病群
        Constants.FINDGROUPBYKEYWORD = Constants.API_BASE_URL + "/groupSearch/findGroupByKeyWord";//搜索病群
        Constants.FINDDOCTORBYKEYWORD = Constants.API_BASE_URL + "/groupSearch/findDoctoreByKeyWord";//搜索医生
        Constants.FINDGROUPBYDISEASE = Constants.API_BASE_URL + "/groupSearch/findGroupByDisease";//找医生群
        Constants.FINDDOCTORBYDISEASE = Constants.API_BASE_URL + "/groupSearch/findDoctorByDisease";//找医生
        Constants.FINDGROUPBASEINFO = Constants.API_BASE_URL + "/groupSearch/findGroupBaseInfo";//找病群基本信息
        Constants.FINDONLINEDOCTOR = Constants.API_BASE_URL + "/group/doctor/listOnlineDoctorGroupByDept";//找科室在线列表
        Constants.FINDDOCTORONLINEBYGROUP = Constants.API_BASE_URL + "/groupSearch/findDoctorOnlineByGroup";//病群科室在线列表
        Constants.FINDDOCTORONLINEBYGROUPDEPT = Constants.API_BASE_URL + "/groupSearch/findDoctorOnlineByGroupAndDept"; // 病群科室医生在线列表
        Constants.FINDDOCOTRBYGRUOPID = Constants.API_BASE_URL + "/groupSearch/findProDoctorByGroupId";//病群索引
        Constants.FINDDOCTORBYGROUP = Constants.API_BASE_URL + "/groupSearch/findDoctorByGroup";//病群/找医生
        Constants.FINDDOCTORBYGROUPFORP = Constants.API_BASE_URL + "groupSearch/findDoctorByGroupForPatient";//病群/咨询过医生/付费医生

        /*生命周期*/
        Constants.BEGINSERVICE = Constants.API_BASE_URL + "/orderSession/beginService";//开始会话
        // Lifecycle and user-header fields. QUERY_USER_INFO is rebuilt here with the lifecycle
        // group, as declared.
        Constants.ABANDONADVISORY = Constants.API_BASE_URL + "/orderSession/abandonAdvisory";//退出/放弃会话
        Constants.CANCELORDERBYSYS = Constants.API_BASE_URL + "/pack/order/cancelOrderBySystem";//订单系统取消
        Constants.QUERY_USER_INFO = Constants.API_BASE_URL + "/user/getHeaderByUserIds";

        // Guide fields, then the three schedule fields from the follow-up group, which were not
        // rebuilt with the other follow-up fields.
        Constants.GUIDE_END_SERVICE = Constants.API_BASE_URL + "/guide/endService";
        Constants.GUIDE_EXIST = Constants.API_BASE_URL + "/guide/exist";
        Constants.GUIDE_ORDER_DISEASE = Constants.API_BASE_URL + "/guide/orderDisease";
        Constants.GUIDE_UPDATE_ORDERDISEASE = Constants.API_BASE_URL + "/guide/updateOrderDisease";

        Constants.GET_SCHEDULE = Constants.API_BASE_URL + "pack/orderExpand/getSchedule";
        Constants.GET_SCHEDULES = Constants.API_BASE_URL + "pack/orderExpand/getSchedules";
        Constants.SCHEDULE_TIME = Constants.API_BASE_URL + "pack/orderExpand/scheduleTime";

        /**
         * 交流界面获取
         */
        Constants.GETREMINDVOICE = Constants.API_BASE_URL + "/user/getRemindVoice";
        // Reminder-voice and overtime-message fields, rebuilt on API_BASE_URL.
        Constants.SETREMINDVOICE = Constants.API_BASE_URL + "/user/setRemindVoice";
        Constants.SENDOVERTIME_MSG = Constants.API_BASE_URL + "im/msg/sendOvertimeMsg";

        // 服务声明页面
        Constants.SERVICE_ARTICEL = Constants.API_BASE_WEB_URL + "attachments/declaration/declaration.html";
        // SERVICE_ARTICEL, just above, is the only field rebuilt from API_BASE_WEB_URL. The PUB,
        // schedule and server-time fields here use API_BASE_URL.
        Constants.GET_PUB_USER_INFO = Constants.API_BASE_URL + "pub/get";//PUB获取用户信息
        Constants.GET_3_SCHEDULE = Constants.API_BASE_URL + "pack/orderExpand/get3Schedule";//超时日程
        Constants.SERVER_TIME = Constants.API_BASE_URL + "common/getServerTime"; //获取服务器时间

        // 体征数据
        Constants.GETCHECKBILLLIST = Constants.API_BASE_URL + "checkbill/getCheckbillList";//获取体征单据列表
        // Vital-sign bill fields keep their mixed checkbill/ and pack/carenew/ paths from the
        // initializers.
        Constants.GETCHECKBILLDETAIL = Constants.API_BASE_URL + "checkbill/getCheckBillDetail";//获取体征单据详情
        Constants.GETCHECKITEMDETAIL = Constants.API_BASE_URL + "pack/carenew/getCheckItemDetail";//获取体征单据子项的相关详情（体征项）


        // 我的体征数据（新）
        Constants.GETCHECKITEMCOUNT = Constants.API_BASE_URL + "checkbill/getCheckItemCount";
        // The newer vital-sign fields, including UPLOADCHECKITEM, are rebuilt on API_BASE_URL, not
        // UPLOAD_URL.
        Constants.GETCHECKITEMBYCLASSIFY = Constants.API_BASE_URL + "checkbill/getCheckItemByClassify";
        Constants.GETCHECKITEMDETAILBYID = Constants.API_BASE_URL + "checkbill/getCheckItemDetailById";
        Constants.UPLOADCHECKITEM = Constants.API_BASE_URL + "pack/carenew/uploadCheckItem";
        Constants.UPDATECHECKITEM = Constants.API_BASE_URL + "checkbill/updateCheckItem";

        //订单评价
        Constants.QUERY_PACK = Constants.API_BASE_URL + "pack/pack/queryPack";
        // The six evaluation fields are rebuilt in declaration order on API_BASE_URL.
        Constants.EVALUATE_ISEVALUATED = Constants.API_BASE_URL + "pack/evaluate/isEvaluated";//订单是否已评价
        Constants.EVALUATE_ADDEVALUATION = Constants.API_BASE_URL + "pack/evaluate/addEvaluation";//添加评价
        Constants.EVALUATE_GETTOPSIX = Constants.API_BASE_URL + "pack/evaluate/getTopSix";//获取TopSix评价内容
        Constants.EVALUATE_GETDETAIL = Constants.API_BASE_URL + "pack/evaluate/getEvaluationDetail";
        Constants.EVALUATE_GETITEM = Constants.API_BASE_URL + "pack/evaluate/getEvaluationItem";

        // 检查是否存在相同的业务数据
        Constants.EXISTS_BIZDATA = Constants.API_BASE_URL + "packpatient/existsBizData";

        /**
         * 档案接口
         */
        Constants.ARCHIVE_LIST = Constants.API_BASE_URL + "vpanfile/searchFile";
        // Archive fields, followed below by EXISTS_BIZDATA and the guide messaging fields, all on
        // API_BASE_URL.
        Constants.ARCHIVE_SEARCH_ALL = Constants.API_BASE_URL + "vpanfile/searchUploadAndSendFile";
        Constants.SAVE_FILE = Constants.API_BASE_URL + "vpanfile/saveFile";
        Constants.IS_IN_MY_FILE_LIST = Constants.API_BASE_URL + "vpanfile/isInMyFileList";

        /**
         * 健康管家接口
         */
        Constants.FIND_DOCTORS = Constants.API_BASE_URL + "guide/findDoctors";
        // Guide messaging fields, rebuilt on their own after the guide group, as declared.
        Constants.CONTINUE_WAIT = Constants.API_BASE_URL + "guide/sendOnWaiterMsg";
        Constants.DOCTOR_GUIDE_HELP = Constants.API_BASE_URL + "guide/sendCommendMsg";
        Constants.SEND_NEW_DOCTOR = Constants.API_BASE_URL + "guide/sendDoctorCard";
        Constants.addDialogueImg = Constants.API_BASE_URL + "guide/addDialogueImg";

        //获取最新未提交的病历
        Constants.getIllRecordList = Constants.API_BASE_URL + "illcase/getIllRecordList";
        // Illness-record fields are reassigned near the end, well after the illcase group near the
        // start; the order does not matter because each reads only the bases.
        Constants.getIllcaseBaseContentById = Constants.API_BASE_URL + "illcase/getIllcaseBaseContentById";

        // createIllCaseInfo, orderDetail and VISIT_ARTICLE are the last fields rebuilt. Any
        // endpoint added to the fields above also needs an assignment in this method.
        Constants.createIllCaseInfo = Constants.API_BASE_URL + "illcase/createIllCaseInfo";
        Constants.orderDetail = Constants.API_BASE_URL + "pack/order/orderDetail";

        //分享文章访问
        Constants.VISIT_ARTICLE = Constants.API_BASE_URL + "article/statisticsArticleVisit";
    }
}
