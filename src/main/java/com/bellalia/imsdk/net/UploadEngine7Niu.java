package com.bellalia.imsdk.net;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.imsdk.ImSdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores files on the IM server's file store and hands back their addresses.
 */
public class UploadEngine7Niu {

    /** Where an upload ended, told on the main thread. */
    public interface UploadObserver7Niu {
        void onUploadSuccess(String url);

        void onUploadFailure(String msg);
    }

    /** A picture of the patient's case. */
    public static void uploadPatientFile(String path, UploadObserver7Niu observer) {
        uploadFileCommon(path, observer, "patient");
    }

    /** A file of that kind (e.g. "avatar", "patient", "im"). */
    public static void uploadFileCommon(String path, final UploadObserver7Niu observer, String bucket) {
        ImSdk sdk = ImSdk.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", sdk.accessToken);
        params.put("userId", sdk.userId);
        params.put("bucket", bucket);
        ImHttp.upload(PollingURLs.upload, params, "file", new File(path), new ImHttp.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject data = answer == null ? null : answer.getJSONObject("data");
                if (answer != null && answer.getIntValue("resultCode") == 1 && data != null && data.getString("url") != null) {
                    observer.onUploadSuccess(data.getString("url"));
                } else {
                    observer.onUploadFailure(answer == null ? "上传失败" : answer.getString("resultMsg"));
                }
            }
        });
    }
}
