/*
 * Reads the logged-in user's fields and a server choice from a private SharedPreferences store,
 * and turns that choice into base URL strings. getInstance caches one instance in a static field
 * on first call.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.medicine.config.ContextConfig;

import java.util.HashMap;

public class UserInfo {
    private static final String SP_NAME = "login_user_info";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static final String KEY_USER_ID            = "user_id";
    public static final String KEY_USERTYPE           = "user_type";
    public static final String KEY_NAME               = "user_name";
    public static final String KEY_HISTORY_IP         = "history_ip";


    SharedPreferences sp;
    static UserInfo info;
    HashMap<String, String> maps;

    public UserInfo(Context context) {
        if (sp == null) sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the cached object.
     */
    public static UserInfo getInstance(Context context) {
        if (info == null) info = new UserInfo(context);
        return info;
    }

    /**
     * Each getter returns an empty string when its key was never stored.
     */
    public String getId() {
        return sp.getString(KEY_USER_ID, "");
    }

    public String getUserType() {
        return sp.getString(KEY_USERTYPE, "");
    }

    public String getUserName() {
        return sp.getString(KEY_NAME, "");
    }


    public String getSesstion() {
        return sp.getString(KEY_ACCESS_TOKEN, "");
    }

    public  HashMap<String,String> getIP(){
        maps=new HashMap<String,String>();
        // With no stored choice, "1" is assumed.
        String ip="",historyip=sp.getString(KEY_HISTORY_IP,"1");
        // Picks the server host from the stored configuration choice
        if (historyip.equals("0")) {
            ip = ContextConfig.API_OTER_URL;
        }else if(historyip.equals("1")){
            ip="server.example";
            maps.put("url","http://" + ip + ":80/web/api");
            maps.put("ip","http://" + ip + ":80");
        }else if (historyip.equals("2")) {
            ip = ContextConfig.API_INNER_URL;
        }else if(historyip.equals("3")){
            ip="server.example";
        }else if (historyip.equals("4")) {
            ip = ContextConfig.API_QUJUNLI_URL;
        }
        if(maps.get("url")==null){
            maps.put("url","http://" + ip + ":80/web/api");
            maps.put("ip","http://" + ip + ":80");
        }
        // Same host without the port.
        maps.put("ipnotport","http://" + ip );
        return maps;
    }

}
