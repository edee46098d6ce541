/*
 * Uploads the file belonging to a ChatMessagePo and, on success, rewrites the message's JSON param
 * so that its uri points at the server copy, leaving the sending to the observer. The file path is
 * looked up by clientMsgId. A missing file fails at once without any request; otherwise a
 * multipart form of user id, access token and file is posted asynchronously. The handler parses
 * the reply into UploadEntity, picks a URL by message type, sets requestState on the shared
 * message and calls FileUploadObserverV2.
 */
package com.bellalia.im.httppolling.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.entity.UploadEntity;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 独立的上传工具类，只上传文件不管发送
 */
public class UploadEngineV2 {

    public static final String TAG = UploadEngineV2.class.getSimpleName();

    /**
     * mMessage is final so that the anonymous handler can update it after return. A null message
     * sends nothing and produces no callback.
     */
    public static void uploadFile(final ChatMessagePo mMessage, FileUploadObserverV2 observer) {
        Logger.d(TAG, "observer1 = " + observer);
        if (mMessage != null) {
            RequestParams params = new RequestParams();
            // The user id comes from the logged-in user in DApplication, and the token comes from
            // UserSp, with an empty default.
            String userId = DApplication.getUniqueInstance().mLoginUser
                    .getUserId();
            String accessToken = UserSp.getInstance(DApplication.getInstance())
                    .getAccessToken("");
            params.put("userId", userId);
            params.put("access_token", accessToken);
            // The local path is read through ImSpUtils by clientMsgId rather than from a field of
            // the message, so a path must have been stored under that id before this call.
            String filePath = ImSpUtils.getMsgFilePath(mMessage.clientMsgId);
            try {
                params.put(FileUtils.getFileName(filePath), new File(
                        filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.w(TAG, "上传失败!" + e.getMessage() + "文件路径filePath=" + filePath);
                // A missing file ends the call here. requestState becomes STATE_FAILED and the
                // observer hears of the failure synchronously, before uploadFile returns, and the
                // return below keeps any request from being sent.
                if (observer != null) {
                    mMessage.requestState = ChatMessagePo.STATE_FAILED;//状态为失败
                    observer.onFileUploadFailure(mMessage);
                }
                return;
            }
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // 60 * 1000 = 60000 ms, which is a one-minute timeout.
            httpClient.setTimeout(60 * 1000);

            // The post is asynchronous, so from here on every outcome reaches the observer from
            // the response handler.
            httpClient.post(Constants.IM_FILE_UPLOAD, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                    String resultUrl = null;
                    if (statusCode == 200) {
                        // The body is decoded with the platform default charset. Malformed JSON
                        // leaves uploadEntity null and ends in the failure branch.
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
                            // The reply must have resultCode 1, non-null data, and success equal
                            // to total. For example, 1 of 1 passes and 0 of 1 yields no URL.
                            if (uploadEntity.getResultCode() == 1
                                    && uploadEntity.getData() != null
                                    && uploadEntity.getSuccess() == uploadEntity
                                    .getTotal()) {
                                // type selects the list. TYPE_IMAGE reads images via gettUrl,
                                // TYPE_VOICE reads audios and type 6 reads videos via getoUrl, and
                                // TYPE_FILE tries files, then images, audios, videos. Any other
                                // type keeps resultUrl null and so fails.
                                UploadEntity.Data data = uploadEntity.getData();
                                //文件类型，取大类，小类
                                if (mMessage.type == ChatMessagePo.TYPE_IMAGE) {
                                    // 图片
                                    if (data.getImages() != null
                                            && !data.getImages().isEmpty()) {
                                        resultUrl = data.getImages().get(0).gettUrl();
                                    }
                                } else if (mMessage.type == ChatMessagePo.TYPE_VOICE) {
                                    // 语音
                                    if (data.getAudios() != null
                                            && !data.getAudios().isEmpty()) {
                                        resultUrl = data.getAudios().get(0).getoUrl();
                                    }
                                } else if (mMessage.type == 6) {
                                    // 视频
                                    if (data.getVideos() != null
                                            && !data.getVideos().isEmpty()) {
                                        resultUrl = data.getVideos().get(0).getoUrl();
                                    }

                                }
                                else if (mMessage.type == ChatMessagePo.TYPE_FILE) {
                                    // 文件
                                    if (data.getFiles() != null
                                            && !data.getFiles().isEmpty()) {
                                        resultUrl = data.getFiles().get(0).gettUrl();

                                    }
                                    else if (data.getImages() != null
                                            && !data.getImages().isEmpty()) {
                                        // Within the TYPE_FILE fallback an image supplies its
                                        // getoUrl, not the gettUrl used by the TYPE_IMAGE branch.
                                        resultUrl = data.getImages().get(0).getoUrl();
                                    }
                                    else if (data.getAudios() != null
                                            && !data.getAudios().isEmpty()) {
                                        resultUrl = data.getAudios().get(0).getoUrl();
                                    }
                                    else if (data.getVideos() != null
                                            && !data.getVideos().isEmpty()) {
                                        resultUrl = data.getVideos().get(0).getoUrl();
                                    }
                                }
                            }
                        }
                        Log.w(TAG, "上传之后发送给对方的   '路径'为：" + resultUrl);
                        // An empty URL marks the message STATE_FAILED before the observer is told.
                        if (TextUtils.isEmpty(resultUrl)) {
                            Logger.w(TAG, "上传失败!");
                            if (observer != null) {
                                mMessage.requestState = ChatMessagePo.STATE_FAILED;//状态为失败
                                observer.onFileUploadFailure(mMessage);
                            }
                        } else {
                            Logger.d(TAG, "上传成功!");
                            // Success sets requestState to 4, then parses param with fastjson and
                            // overwrites only its uri key with the server URL, keeping every other
                            // key. For example, {"uri":"local","w":10} becomes
                            // {"uri":resultUrl,"w":10}, stored back into param before the observer
                            // sees it.
                            mMessage.requestState = 4;
                            String jsonData = mMessage.param;
                            JSONObject jsOb = JSON.parseObject(jsonData);
                            jsOb.put("uri", resultUrl);//把路径改为服务器返回的路径
                            String newJsonData = jsOb.toJSONString();//最新数据
                            mMessage.param = newJsonData;
                            Logger.d(TAG, "observer2 = " + observer);
                            if (observer != null) {
                                observer.onFileUploadSuccess(mMessage);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network errors and non-2xx statuses arrive here. The message reaches the
                    // observer with requestState unchanged by this handler.
                    Logger.w(TAG, "上传失败!" + error.getMessage());
                    if (observer != null) {
                        observer.onFileUploadFailure(mMessage);
                    }

                }
            });
        }
    }

    /**
     * Both callbacks receive the same ChatMessagePo passed to uploadFile, already updated, so the
     * observer can send it or persist its state directly.
     */
    public interface FileUploadObserverV2 {

        public void onFileUploadFailure(ChatMessagePo message);

        public void onFileUploadSuccess(ChatMessagePo message);
    }
}
