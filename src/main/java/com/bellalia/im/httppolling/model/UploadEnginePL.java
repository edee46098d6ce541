/*
 * Uploads the local file attached to a chat message and writes the outcome back into that
 * ChatMessageDB before notifying a FileUploadObserver. uploadFile does nothing for a null message.
 * Otherwise it posts user id, access token and the file at localFilePath as a multipart form, and
 * the response handler parses the JSON reply into UploadEntity. msgType decides which media list
 * supplies the URL, and on success the message is marked uploaded with uri set to the server URL.
 * The handler mutates the same message object that the caller passed in and the observer receives.
 */
package com.bellalia.im.httppolling.model;

import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.dgrouppatient.db.UserSp;
import com.bellalia.im.db.entity.ChatMessageDB;
import com.bellalia.im.entity.UploadEntity;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadEnginePL {

    public static final String TAG = UploadEnginePL.class.getSimpleName();

    /**
     * mMessage is final so that the anonymous handler can read and update it after this method has
     * returned. A null message sends nothing and triggers no callback.
     */
    public static void uploadFile(final ChatMessageDB mMessage, FileUploadObserver observer) {
        if (mMessage != null) {
            RequestParams params = new RequestParams();
            // Credentials come from the logged-in user in DApplication and from the UserSp access
            // token, which defaults to an empty string.
            String userId = DApplication.getUniqueInstance().mLoginUser
                    .getUserId();
            String accessToken = UserSp.getInstance(DApplication.getInstance())
                    .getAccessToken("");
            params.put("userId", userId);
            params.put("access_token", accessToken);
            try {
                // The file part is keyed by the name FileUtils derives from localFilePath. Opening
                // the File can raise FileNotFoundException, which is caught and logged here.
                params.put(FileUtils.getFileName(mMessage.localFilePath), new File(
                        mMessage.localFilePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.w(TAG, "上传失败!" + e.getMessage() + "文件路径filePath=" + mMessage.localFilePath);
            }
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // 10 * 60 * 1000 = 600000 ms, which is a ten-minute timeout.
            httpClient.setTimeout(10 * 60 * 1000);

            // The post is asynchronous, so the message is updated later, inside the handler, not
            // before uploadFile returns.
            httpClient.post(Constants.IM_FILE_UPLOAD, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                    String resultUrl = null;
                    if (statusCode == 200) {
                        // The body is decoded with the platform default charset. A
                        // JsonSyntaxException leaves uploadEntity null and leads to the failure
                        // branch.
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
                            // All three checks must hold: resultCode 1, data present, and success
                            // equal to total. For example, 3 of 3 passes, while 2 of 3 leaves
                            // resultUrl null.
                            if (uploadEntity.getResultCode() == 1
                                    && uploadEntity.getData() != null
                                    && uploadEntity.getSuccess() == uploadEntity
                                    .getTotal()) {
                                // msgType picks the list. Type 2 reads images via gettUrl, 3 reads
                                // audios and 6 reads videos via getoUrl, and 9 tries files, then
                                // images, audios, videos. Any other type leaves resultUrl null.
                                // For example, msgType 3 with only an images list filled ends as a
                                // failure.
                                UploadEntity.Data data = uploadEntity.getData();
                                //文件类型，取大类，小类
                                if (mMessage.msgType == 2) {
                                    // 图片
                                    if (data.getImages() != null
                                            && !data.getImages().isEmpty()) {
                                        resultUrl = data.getImages().get(0).gettUrl();
                                    }
                                } else if (mMessage.msgType == 3) {
                                    // 语音
                                    if (data.getAudios() != null
                                            && !data.getAudios().isEmpty()) {
                                        resultUrl = data.getAudios().get(0).getoUrl();
                                    }
                                } else if (mMessage.msgType == 6) {
                                    // 视频
                                    if (data.getVideos() != null
                                            && !data.getVideos().isEmpty()) {
                                        resultUrl = data.getVideos().get(0).getoUrl();
                                    }

                                }
                                else if (mMessage.msgType == 9) {
                                    // 文件
                                    if (data.getFiles() != null
                                            && !data.getFiles().isEmpty()) {
                                        resultUrl = data.getFiles().get(0).gettUrl();

                                    }
                                    else if (data.getImages() != null
                                            && !data.getImages().isEmpty()) {
                                        // In the type-9 fallback an image yields its getoUrl,
                                        // whereas the type-2 branch above takes gettUrl.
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
                        // An empty URL sets msgStatus to 2 before the observer receives the
                        // message.
                        if (TextUtils.isEmpty(resultUrl)) {
                            Log.w(TAG, "上传失败!");
                            if (observer != null) {
                                mMessage.msgStatus = 2;
                                observer.onFileUploadFailure(mMessage);
                            }
                        } else {
                            Log.w(TAG, "上传成功!");
                            // On success three fields change before the observer sees the message:
                            // msgStatus becomes 1, isUpload becomes true, and uri is replaced by
                            // the server URL.
                            mMessage.msgStatus = 1;
                            mMessage.isUpload = true;
                            mMessage.uri = resultUrl;
                            if (observer != null) {
                                observer.onFileUploadSuccess(mMessage);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network errors and non-2xx statuses arrive here. The message is handed on
                    // without any change to msgStatus.
                    Log.w(TAG, "上传失败!" + error.getMessage());
                    if (observer != null) {
                        observer.onFileUploadFailure(mMessage);
                    }

                }
            });
        }
    }

    /**
     * Both callbacks receive the same ChatMessageDB instance given to uploadFile, already carrying
     * the fields set by the handler.
     */
    public interface FileUploadObserver {

        public void onFileUploadFailure(ChatMessageDB msg);

        public void onFileUploadSuccess(ChatMessageDB msg);
    }
}
