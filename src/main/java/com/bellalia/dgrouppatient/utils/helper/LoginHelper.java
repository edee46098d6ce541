/*
 * Manages the app's login state. At startup, prepareUser grades the cached user from the
 * preference store and database into a status code. After a server login, setLoginUser or
 * autoLoginUser copy the result into the application singleton and preferences.
 * checkStatusForUpdate then confirms the graded status with the server, reporting through
 * broadcasts or a failure callback. All methods share the DApplication fields mLoginUser,
 * mAccessToken, mExpiresIn, mUserStatus and mUserStatusChecked, and checkStatusForUpdate relies on
 * prepareUser or a login method having set mUserStatus first.
 */
package com.bellalia.dgrouppatient.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserDao;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.dgrouppatient.entity.LoginAuto;
import com.bellalia.dgrouppatient.entity.LoginRegisterResult;
import com.bellalia.dgrouppatient.entity.User;
import com.bellalia.dgrouppatient.ui.MainActivity;
import com.bellalia.dgrouppatient.utils.DeviceInfoUtil;
import com.bellalia.dgrouppatient.utils.MD5;
import com.bellalia.dgrouppatient.utils.volley.ObjectResult;
import com.bellalia.dgrouppatient.utils.volley.Result;
import com.bellalia.dgrouppatient.utils.volley.StringJsonObjectRequest;
import com.bellalia.imsdk.ImSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static; the class keeps no state of its own and writes only to the application
 * singleton, UserSp and UserDao.
 */
public class LoginHelper {

    private static final String TAG = LoginHelper.class.getSimpleName();
    /**
     * Each action string is both sent by one broadcast method below and listed in
     * getLogInOutActionFilter, so receivers registered with that filter hear all five.
     */
    public static final String ACTION_LOGIN="com.bellalia.dgroupdoctor.action.login";
    public static final String ACTION_LOGOUT="com.bellalia.dgroupdoctor.action.logout";
    public static final String ACTION_LOGIN_GIVE_UP="com.bellalia.dgroupdoctor.action.login_give_up";
    public static final String ACTION_CONFLICT="com.bellalia.dgroupdoctor.action.conflict";
    public static final String ACTION_NEED_UPDATE="com.bellalia.dgroupdoctor.action.need_update";
    /**
     * Values stored in DApplication.mUserStatus: prepareUser yields 0, 1, 2, 3 or 5; both login
     * methods yield 6; checkStatusForUpdate can turn them into 0, 1, 2, 4 or 6.
     */
    public static final int STATUS_NO_USER=0;
    public static final int STATUS_USER_SIMPLE_TELPHONE=1;
    public static final int STATUS_USER_TOKEN_OVERDUE=2;
    public static final int STATUS_USER_NO_UPDATE=3;
    public static final int STATUS_USER_TOKEN_CHANGE=4;
    public static final int STATUS_USER_FULL=5;
    public static final int STATUS_USER_VALIDATION=6;

    /**
     * Builds a fresh filter on each call covering all five login actions, for a receiver that
     * reacts to every login-state change.
     */
    public static IntentFilter getLogInOutActionFilter() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction(ACTION_LOGIN);
        actionFilter.addAction(ACTION_LOGOUT);
        actionFilter.addAction(ACTION_CONFLICT);
        actionFilter.addAction(ACTION_NEED_UPDATE);
        actionFilter.addAction(ACTION_LOGIN_GIVE_UP);
        return actionFilter;
    }

    /**
     * 发送对应广播
     * @param context
     */
    public static void broadcastLogin(Context context) {
        Intent intent = new Intent(ACTION_LOGIN);
        context.sendBroadcast(intent);
    }

    /**
     * 发送对应广播
     * @param context
     */
    public static void broadcastLogout(Context context) {
        Intent intent = new Intent(ACTION_LOGOUT);
        context.sendBroadcast(intent);
    }

    /**
     * 发送对应广播
     * @param context
     */
    public static void broadcastLoginGiveUp(Context context) {
        Intent intent = new Intent(ACTION_LOGIN_GIVE_UP);
        context.sendBroadcast(intent);
    }

    /**
     * 发送对应广播
     * @param context
     */
    public static void broadcastConflict(Context context) {
        Intent intent = new Intent(ACTION_CONFLICT);
        context.sendBroadcast(intent);
    }

    /**
     * 发送对应广播
     * @param context
     */
    public static void broadcastNeedUpdate(Context context) {
        Intent intent = new Intent(ACTION_NEED_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * 加载用户数据
     * @param context
     */
    public static int prepareUser(Context context){
        // Falls through to STATUS_NO_USER unless a branch below upgrades it.
        int userStatus=STATUS_NO_USER;
        boolean userNotLogin = TextUtils.isEmpty(UserSp.getInstance
                (context).getUserId(""));
        boolean needInputTelephone = TextUtils.isEmpty(UserSp.getInstance(context)
                .getTelephone(null));
        // An empty user id gives 0 whatever the phone is; a stored id with no phone gives 1; only
        // both present reach the database lookup.
        if(userNotLogin ||needInputTelephone){
            if(!userNotLogin){
                userStatus= STATUS_USER_SIMPLE_TELPHONE;
            }else{
                userStatus= STATUS_NO_USER;
            }
        }else{
            String userId = UserSp.getInstance(context).getUserId("");
            // The preference store only records which user is logged in; the full record,
            // including the password digest, comes from the database.
            User user = UserDao.getInstance().getUserByUserId(userId);
            // 检测缓存的用户信息的完整性
            if (!isUserValidation(user)) {
                // A missing or incomplete cached record counts as no user, so the app asks for a
                // fresh login.
                userStatus= STATUS_NO_USER;
            }else{
                // These singleton fields must be filled before isTokenValidation, which reads them
                // rather than the preferences.
                DApplication.getUniqueInstance().mLoginUser=user;
                DApplication.getUniqueInstance().mAccessToken = UserSp.getInstance(context).getAccessToken(null);
                // A missing expiry defaults to 0, which is always in the past, so the token counts
                // as expired.
                DApplication.getUniqueInstance().mExpiresIn = UserSp.getInstance(context).getExpiresIn(0L);
                boolean tokenExists=isTokenValidation();
                if(tokenExists){
                    // A missing update flag defaults to true, so such a user is graded
                    // STATUS_USER_FULL rather than STATUS_USER_NO_UPDATE.
                    boolean userIsUpdate = UserSp.getInstance(context).isUpdate(true);
                    if(userIsUpdate){
                        userStatus=STATUS_USER_FULL;
                    }else{
                        userStatus=STATUS_USER_NO_UPDATE;
                    }
                }else{
                    userStatus=STATUS_USER_TOKEN_OVERDUE;
                }
            }
        }
        // Saved on the singleton so checkStatusForUpdate can pick it up later without reloading.
        DApplication.getUniqueInstance().mUserStatus=userStatus;
        return userStatus;
    }

    /**
     * 判断user完整性
     * @param user
     * @return
     */
    public static boolean isUserValidation(User user) {
        // The password field holds the salted digest written by setLoginUser, so this only checks
        // that one was stored.
        return user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils
                .isEmpty(user.getTelephone()) && !TextUtils.isEmpty(user
                .getPassword());
    }

    /**
     * 判断是否在有效期内
     * @return
     */
    public static boolean isTokenValidation() {
        // mExpiresIn is an absolute time in milliseconds, so the token is valid until that moment
        // inclusive; e.g. an expiry of now+1 passes and now-1 fails.
        return !TextUtils.isEmpty(DApplication.getUniqueInstance().mAccessToken)
                && DApplication.getUniqueInstance
                    ().mExpiresIn >= System
                    .currentTimeMillis();
    }

    /**
     * 设置登陆用户数据
     * @param context
     * @param telephone
     * @param password
     * @param result
     * @return
     */
    public static boolean setLoginUser(Context context,String telephone,String password,ObjectResult<LoginRegisterResult> result){
        boolean success=false;
        // Result code 1 marks a successful login; any other code, or a missing result, data or
        // user object, returns false without touching any state.
        if(result!=null&&result.getResultCode()==1&&result.getData()!=null&&result.getData().getUser()!=null){
            User user=result.getData().getUser();
            // The phone number is taken from what the caller typed, not from the server's user
            // object.
            user.setTelephone(telephone);
            // 只保存密码的摘要（以手机号加盐），不保存明文
            user.setPassword(MD5.encrypt(telephone + password));
            user.setUserId(result.getData().getUserId());
            user.setNickname(result.getData().getNickName());
            user.setHeadPicFileName(result.getData().getUser().getHeadPicFileName());
            String name;
            // A top-level name in the response takes priority; otherwise the embedded user
            // object's name is used.
            if(!TextUtils.isEmpty(result.getData().getName())){
                name=result.getData().getName();
            }else{
                name=result.getData().getUser()!=null?result.getData().getUser().getName():"";
            }
            user.setName(name);
            // The filled-in user must pass the same completeness test prepareUser applies on the
            // next launch, or nothing is saved.
            if(isUserValidation(user)){
                DApplication.getUniqueInstance().mLoginUser=user;
                DApplication.getUniqueInstance().mAccessToken=result.getData().getAccess_token();
                // expires_in is treated as seconds and turned into an absolute millisecond time,
                // e.g. 7200 becomes now + 7,200,000.
                long expiresIn = result.getData().getExpires_in() * 1000L + System.currentTimeMillis();
                DApplication.getUniqueInstance().mExpiresIn=expiresIn;
                if (null != result.getData().getLogin()) {
                }
                // Preferences are written only after the database save succeeds, so the user id
                // stored in them always has a matching record for prepareUser to load.
                success = UserDao.getInstance().saveUserLogin(user);
                if (success) {
                    // These preference values are what prepareUser reads on the next start: user
                    // id, phone, access token and expiry.
                    UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                    // 设置请求标识用户ID
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(result.getData().getUserId());
                    // 设置电话号码
                    UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(telephone);
                    // 设置历史电话号码
                    UserSp.getInstance(DApplication.getUniqueInstance()).setHistory_Tel(telephone);
                    // 设置密码（摘要）
                    UserSp.getInstance(DApplication.getUniqueInstance()).setPassword(user.getPassword());
                    // 设置请求标识
                    UserSp.getInstance(DApplication.getUniqueInstance()).setAccessToken(result
                            .getData().getAccess_token());
                    // 设置用户头像
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(result
                            .getData().getUser().getHeadPicFileName());
                    // Every login through this method records user type "1".
                    UserSp.getInstance(DApplication.getUniqueInstance()).setUserType("1");
                    if (!TextUtils.isEmpty(result.getData().getPatientId())) {
                        UserSp.getInstance(DApplication.getUniqueInstance()).setPatient_Id(result
                                .getData().getPatientId());
                    }
                    Log.e(TAG," 222 result.getData().getAccess_token() received");
                    UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(result
                            .getData().get_tk());
                    // 设置过期时间
                    UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn
                            (expiresIn);

                    // Marking the status as checked with STATUS_USER_VALIDATION makes a later
                    // checkStatusForUpdate skip the server round trip.
                    DApplication.getUniqueInstance
                            ().mUserStatusChecked=true;
                    DApplication.getUniqueInstance().mUserStatus=STATUS_USER_VALIDATION;
                    // The IM SDK is started only after a successful save, using the token and
                    // profile of the user just stored.
                    ImSdk.getInstance().initUser(DApplication.getUniqueInstance()
                            .mAccessToken,user.getUserId(),user.name,user.nickname,user.headPicFileName);
                }
            }
        }
        return success;
    }


    /**
     * 自动 设置登陆用户数据
     * @param context
     * @param result
     * @return
     */
    public static boolean autoLoginUser(Context context,ObjectResult<LoginRegisterResult> result){
        boolean success=false;
        // Same acceptance test as setLoginUser; a rejected result leaves all state unchanged.
        if(result!=null&&result.getResultCode()==1&&result.getData()!=null&&result.getData().getUser()!=null){
            User user=result.getData().getUser();
            // No credentials arrive with an auto-login, so the digest already stored in
            // preferences is reused.
            user.setPassword(UserSp.getInstance(DApplication.getUniqueInstance()).getPassword(""));
            user.setUserId(result.getData().getUserId());
            user.setNickname(result.getData().getNickName());
            user.setHeadPicFileName(result.getData().getUser().getHeadPicFileName());
            String name;
            if(!TextUtils.isEmpty(result.getData().getName())){
                name=result.getData().getName();
            }else{
                name=result.getData().getUser()!=null?result.getData().getUser().getName():"";
            }
            user.setName(name);

            DApplication.getUniqueInstance().mLoginUser=user;
            // The access token comes from preferences, not from the response, while the expiry
            // below is refreshed from the response.
            DApplication.getUniqueInstance().mAccessToken=UserSp.getInstance(DApplication.getUniqueInstance())
                    .getAccessToken("");
            long expiresIn = result.getData().getExpires_in() * 1000L + System.currentTimeMillis();
            DApplication.getUniqueInstance().mExpiresIn=expiresIn;
            if (null != result.getData().getLogin()) {
            }
            // The record goes to the database without the isUserValidation test that setLoginUser
            // applies.
            success = UserDao.getInstance().saveUserLogin(user);
            if (success) {
                UserSp.getInstance(DApplication.getUniqueInstance()).setName(name);
                // 设置请求标识用户ID
                UserSp.getInstance(DApplication.getUniqueInstance()).setUserId(result.getData().getUserId());
                // 设置电话号码
                UserSp.getInstance(DApplication.getUniqueInstance()).setTelephone(result.getData().getUser().getTelephone());
                // 设置用户头像
                UserSp.getInstance(DApplication.getUniqueInstance()).setUser_Avatar(result
                        .getData().getUser().getHeadPicFileName());
                if (!TextUtils.isEmpty(result.getData().getPatientId())) {
                    UserSp.getInstance(DApplication.getUniqueInstance()).setPatient_Id(result
                            .getData().getPatientId());
                }
                UserSp.getInstance(DApplication.getUniqueInstance()).set_tk(result
                        .getData().get_tk());
                // 设置过期时间
                UserSp.getInstance(DApplication.getUniqueInstance()).setExpiresIn
                        (expiresIn);

                DApplication.getUniqueInstance
                        ().mUserStatusChecked=true;
                // As in setLoginUser, this marks the session checked so no further server check
                // runs.
                DApplication.getUniqueInstance().mUserStatus=STATUS_USER_VALIDATION;
                ImSdk.getInstance().initUser(DApplication.getUniqueInstance()
                        .mAccessToken,user.getUserId(),user.name,user.nickname,user.headPicFileName);
            }
        }
        return success;
    }


    /**
     * Runs the server check at most once per session: every path that completes sets
     * mUserStatusChecked, and only then do later calls do nothing.
     */
    public static void checkStatusForUpdate(final MainActivity activity,final OnCheckedFailedListener listener){
        if(!DApplication.getUniqueInstance().mUserStatusChecked){
            final int status = DApplication.getUniqueInstance().mUserStatus;
            // Without a complete login there is nothing to confirm with the server, so the check
            // ends silently.
            if (status == STATUS_NO_USER || status == STATUS_USER_SIMPLE_TELPHONE) {
                DApplication.getUniqueInstance().mUserStatusChecked=true;
            }else{
                User user =  DApplication.getUniqueInstance().mLoginUser;
                // If the in-memory user is incomplete, the status is downgraded but left
                // unchecked, so the next call takes the early branch above.
                if(!isUserValidation(user)){
                    boolean needInputTelephone = TextUtils.isEmpty(UserSp.getInstance
                            (activity).getTelephone(null));
                    if(needInputTelephone){
                        DApplication.getUniqueInstance().mUserStatus=STATUS_NO_USER;
                    }else{
                        DApplication.getUniqueInstance().mUserStatus=STATUS_USER_SIMPLE_TELPHONE;
                    }
                } else if (status == STATUS_USER_VALIDATION) {
                    DApplication.getUniqueInstance().mUserStatusChecked=true;
                    broadcastLogin(activity);
                } else if (status == STATUS_USER_TOKEN_CHANGE) {
                    DApplication.getUniqueInstance().mUserStatusChecked=true;
                    broadcastNeedUpdate(activity);
                }else{
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token",DApplication.getUniqueInstance().mAccessToken);
                    params.put("userId",user.getUserId());
                    params.put("serial", DeviceInfoUtil.getDeviceId(activity));
                    double latitude = DApplication
                            .getUniqueInstance().getBdLocationHelper().getLatitude();
                    double longitude= DApplication
                            .getUniqueInstance().getBdLocationHelper().getLongitude();
                    // A coordinate of exactly 0 is treated as having no location fix and is left
                    // out of the request.
                    if(latitude!=0){
                        params.put("latitude", String.valueOf(latitude));
                    }
                    if(longitude!=0){
                        params.put("longitude", String.valueOf(longitude));
                    }
                    StringJsonObjectRequest<LoginAuto> request;
                    request = new StringJsonObjectRequest<>(DApplication
                            .getUniqueInstance().getConfig().USER_LOGIN_AUTO, new Response
                            .ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            if(listener!=null){
                                listener.onCheckFailed();
                            }
                        }
                    }, new StringJsonObjectRequest.Listener<LoginAuto>() {
                        @Override
                        public void onResponse(ObjectResult<LoginAuto> result) {
                            boolean success = Result.defaultParser(activity, result, false);
                            if (success && result.getData() != null) {
                                DApplication.getUniqueInstance()
                                        .mUserStatusChecked=true;
                                // mUserStatusChecked is set only on a usable response; on an error
                                // or a failed parse it stays false, so a later call retries.
                                int tokenExists = result.getData().getTokenExists();
                                int serialStatus = result.getData().getSerialStatus();
                                // Only STATUS_USER_FULL can be promoted or demoted here; e.g.
                                // status 3 with serialStatus 2 and tokenExists 1 stays 3 and ends
                                // in a need-update broadcast.
                                if(serialStatus==2){//可用
                                    if(tokenExists==1){
                                        if(status==STATUS_USER_FULL){
                                            DApplication.getUniqueInstance().mUserStatus=STATUS_USER_VALIDATION;
                                        }
                                    }else{
                                        if(status==STATUS_USER_FULL){
                                            DApplication.getUniqueInstance().mUserStatus=STATUS_USER_TOKEN_OVERDUE;
                                        }
                                    }
                                }else{//不可用
                                    // Any serialStatus other than 2 marks the device as no longer
                                    // usable for this token, whatever the starting status.
                                    DApplication.getUniqueInstance().mUserStatus=STATUS_USER_TOKEN_CHANGE;
                                }
                                // Every status except STATUS_USER_VALIDATION is reported as
                                // needing an update, including STATUS_USER_TOKEN_OVERDUE.
                                if(DApplication.getUniqueInstance().mUserStatus!=STATUS_USER_VALIDATION){
                                    broadcastNeedUpdate(activity);
                                }else{
                                    broadcastLogin(activity);
                                }
                            }else{
                                if(listener!=null){
                                    listener.onCheckFailed();
                                }
                            }
                        }
                    }, LoginAuto.class, params);
                    // The tag lets the request be found or cancelled in the Volley queue by name.
                    request.setTag("checkStatus");
                    activity.addDefaultRequest(request);
                }
            }
        }
    }

    /**
     * Called when the auto-login request fails on the network, or when its response does not parse
     * as a success with data.
     */
    public interface OnCheckedFailedListener{
        void onCheckFailed();
    }
}
