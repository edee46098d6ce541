/*
 * Volley POST request that fetches one page of archive files from Constants.ARCHIVE_LIST, filtered
 * by mode, type and a file-name key. The constructor stores these filters in public fields.
 * getParams reads those fields only when Volley builds the body, so changing a field before the
 * request is sent changes what is posted. The raw response string goes to the caller's listener
 * unparsed.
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
 * 获取文件列表
 */
public class ArchiveListRequest extends StringRequest {
    // 分页页码
    public int pageIndex;
    public String mode;
    // 文件名
    public String nameKey;
    public String type;
    public int order = -1;

    public ArchiveListRequest(int pageIndex, String mode, String nameKey, String type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Constants.ARCHIVE_LIST, listener, errorListener);

        this.pageIndex = pageIndex;
        this.mode = mode;
        this.nameKey = nameKey;
        this.type = type;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("access_token", UserSp.getInstance(DApplication.getInstance()).getAccessToken(""));
        // The page index is posted as decimal text, so 2 becomes "2"; nameKey is posted under
        // fileNameKey, and the map passes through VolleyUtil.checkParam before Volley gets it.
        mParams.put("pageIndex", "" + pageIndex);
        mParams.put("type", type);
        mParams.put("mode", mode);
        mParams.put("fileNameKey", nameKey);
        return VolleyUtil.checkParam(mParams);
    }
}
