/*
 * Volley POST to Constants.ARCHIVE_SEARCH_ALL that searches all archive containers by file name.
 * Its body carries the stored access token and nameKey as fileNameKey. The raw response string is
 * handed to the listener unparsed.
 */
package com.bellalia.projectshare.archive.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据文件名搜索所有的存档列表容器
 */
public class ArchiveSearchRequest extends StringRequest {
    // 文件名
    public String nameKey;

    public ArchiveSearchRequest(String nameKey, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Constants.ARCHIVE_SEARCH_ALL, listener, errorListener);
        this.nameKey = nameKey;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
        // nameKey is read when the body is built, not in the constructor, so a change before
        // sending is what gets posted.
        mParams.put("fileNameKey", nameKey);
        return VolleyUtil.checkParam(mParams);
    }

}
