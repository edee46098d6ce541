/*
 * Uploads one local file, given by its path, to the IM upload endpoint and returns the server URL
 * through a FileUploadObserver. uploadFile builds a multipart form of user id, access token and
 * the file, posts it asynchronously and returns at once. The response handler then parses the JSON
 * reply into UploadEntity, picks one URL from whichever media list is filled, and calls the
 * observer's success or failure method. No state is kept between calls.
 */
package com.bellalia.im.httppolling.model;

import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.entity.UploadEntity;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 独立的上传工具类
 */
public class FileUploader {

    public static final String TAG = FileUploader.class.getSimpleName();

    /**
     * 上传文件，传入文件路径
     *
     * @param filePath
     */
    public static void uploadFile(String filePath, FileUploadObserver observer) {
        // Credentials come from the logged-in user held by DApplication and from the token stored
        // in UserSp, with an empty string as the default token.
        RequestParams params = new RequestParams();
        String userId = DApplication.getUniqueInstance().mLoginUser
                .getUserId();
        String accessToken = UserSp.getInstance(DApplication.getInstance())
                .getAccessToken("");
        params.put("userId", userId);
        params.put("access_token", accessToken);


        try {
            // The file part is keyed by the name FileUtils derives from the path. RequestParams
            // opens the File here, so a missing file raises FileNotFoundException, which is caught
            // and logged.
            params.put(FileUtils.getFileName(filePath), new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.w(TAG, "上传失败!" + e.getMessage() + "文件路径filePath=" + filePath);
        }
        AsyncHttpClient httpClient = new AsyncHttpClient();
        com.bellalia.common.http.AsyncHttpClient.useProxy(httpClient);
        // The timeout is in milliseconds: 10 * 60 * 1000 = 600000, which is ten minutes.
        httpClient.setTimeout(10 * 60 * 1000);

        // The post is asynchronous, so uploadFile returns before either callback fires.
        httpClient.post(Constants.IM_FILE_UPLOAD, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                String resultUrl = null;
                if (statusCode == 200) {
                    // The body is decoded with the platform default charset. Malformed JSON leaves
                    // uploadEntity null, which ends in the failure path below.
                    String result = new String(responseBody);
                    Log.w(TAG, "上传返回的结果result" + result);
                    UploadEntity uploadEntity = null;
                    try {
                        uploadEntity = GsonUtil.getGson().fromJson(result,
                                UploadEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (uploadEntity != null) {
                        // A reply counts only when resultCode is 1, data is present and every file
                        // succeeded. With success 2 and total 2 it passes; with success 1 and
                        // total 2 no URL is taken.
                        if (uploadEntity.getResultCode() == 1
                                && uploadEntity.getData() != null
                                && uploadEntity.getSuccess() == uploadEntity
                                .getTotal()) {
                            // No message type guides the choice, so the first non-empty list wins,
                            // in the order files, images, audios, videos. Files and images give
                            // their first entry's gettUrl, and audios and videos give their first
                            // entry's getoUrl.
                            UploadEntity.Data data = uploadEntity.getData();
                            //文件类型，取大类，小类
                            if (data.getFiles() != null
                                    && !data.getFiles().isEmpty()) {
                                resultUrl = data.getFiles().get(0).gettUrl();

                            } else if (data.getImages() != null
                                    && !data.getImages().isEmpty()) {
                                resultUrl = data.getImages().get(0).gettUrl();
                            } else if (data.getAudios() != null
                                    && !data.getAudios().isEmpty()) {
                                resultUrl = data.getAudios().get(0).getoUrl();

                            } else if (data.getVideos() != null
                                    && !data.getVideos().isEmpty()) {
                                resultUrl = data.getVideos().get(0).getoUrl();

                            }

                        }
                    }
                    Log.w(TAG, "上传之后发送给对方的   '路径'为：" + resultUrl);
                    // A null or empty resultUrl covers three cases: a rejected reply, unparsable
                    // JSON, and a reply whose lists are all empty.
                    if (TextUtils.isEmpty(resultUrl)) {
                        Log.w(TAG, "上传失败!");
                        if (observer != null) {
                            observer.onFileUploadFailure();
                        }
                    } else {
                        Log.w(TAG, "上传成功!");
                        if (observer != null) {
                            observer.onFileUploadSuccess(resultUrl);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // AsyncHttpResponseHandler routes network errors and non-2xx statuses here.
                Log.w(TAG, "上传失败!" + error.getMessage());
                if (observer != null) {
                    observer.onFileUploadFailure();
                }

            }
        });
    }

    /**
     * Callback pair for uploadFile. onFileUploadSuccess only ever receives a non-empty URL, and a
     * null observer means results are only logged.
     */
    public interface FileUploadObserver {

        public void onFileUploadFailure();

        public void onFileUploadSuccess(String url);
    }
}
