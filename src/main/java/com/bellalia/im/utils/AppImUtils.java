package com.bellalia.im.utils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.imsdk.ImSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests to the IM server.
 */
public class AppImUtils {

    /** Asks the IM server for the groups of the given ids with their business status and parameters. */
    public static class GroupParamRequest extends StringRequest {

        private final String mGroupId;

        public GroupParamRequest(String groupId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, "http://" + ImSdk.getInstance().ip + ":8090/im/session/getParams", listener, errorListener);
            mGroupId = groupId;
        }

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", ImSdk.getInstance().accessToken);
            params.put("userId", ImSdk.getInstance().userId);
            params.put("groupIds", mGroupId);
            return params;
        }
    }
}
