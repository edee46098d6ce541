/*
 * Uploads a chat message's local file as a multipart POST carrying the logged-in user's id and
 * access token, then picks a URL from the parsed reply according to the message type. When a URL
 * is found it records the upload in the message table and, if an observer is given, rewrites the
 * entity's content to that URL and reports success; otherwise it reports failure.
 * FileUploadObserver is the only way results come back, and it is called from the HTTP response
 * handler after uploadFile has returned.
 */
package com.bellalia.im.model;

import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.utils.GsonUtil;
import com.bellalia.dgrouppatient.Constants;
import com.bellalia.dgrouppatient.DApplication;
import com.bellalia.im.db.ChatMsgDao;
import com.bellalia.im.entity.ChatMsgEntity;
import com.bellalia.im.entity.UploadEntity;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadEngine {

    /**
     * Callbacks for one upload; on success the entity handed back has already been rewritten with
     * the remote URL and its upload flag set.
     */
    public interface FileUploadObserver {

        public void onFileUploadSuccess(ChatMsgEntity msg);

        public void onFileUploadFailure(ChatMsgEntity msg);
    }

    public static final String TAG = UploadEngine.class.getSimpleName();

    /**
     * Returns at once and reports later through observer; a null entity is logged and dropped
     * without any callback.
     */
    public static void uploadFile(final ChatMsgEntity entity, final FileUploadObserver observer) {
        Log.e(TAG, "uploadFile()");
        if (entity == null) {
            Log.e(TAG, "uploadFile():entity == null..");
            return;
        }
        RequestParams params = new RequestParams();
        // Reads the login user and token from the application object, so it needs login to have
        // filled them in before it is called.
        String myId = DApplication.getUniqueInstance().mLoginUser.getUserId();
        String accessToken = DApplication.getUniqueInstance().mAccessToken;
        params.put("userId", myId);
        params.put("access_token", accessToken);

        // The file part's field name is the message's file name; if the file is missing, the
        // exception is only logged and the request is still sent without a file part.
        try {
            params.put(entity.getMsgFileName(), new File(entity.getLocalFilePath()));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Log.w(TAG, "上传失败!" + e1.getMessage() + "文件路径filePath=" + entity.getMsgContent());
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout for the whole upload.
        client.setTimeout(10 * 60 * 1000);
        client.post(Constants.IM_FILE_UPLOAD, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only HTTP 200 is handled; any other status reaching onSuccess calls neither
                // observer method.
                if (i == 200) {
                    // Decodes the body with the platform default charset.
                    String result = new String(bytes);
                    Log.w(TAG, "上传返回的结果result" + result);
                    UploadEntity uploadData = null;
                    // A malformed body leaves uploadData null, which leads to the failure path
                    // below.
                    try {
                        uploadData = GsonUtil.getGson().fromJson(result, UploadEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    // 消息类型: 2 图片, 3 语音, 6 视频, 9 文件
                    String tFileUrl = null;
                    // The reply counts only when resultCode is 1, data is present and every file
                    // succeeded (success equals total); for example resultCode 1, success 1, total
                    // 1 for an image message whose first image has tUrl set yields that tUrl.
                    if (uploadData != null && uploadData.getResultCode() == 1 && uploadData.getData() != null
                            && uploadData.getSuccess() == uploadData.getTotal()) {
                        UploadEntity.Data data = uploadData.getData();
                        // Images take tUrl; audio and video take oUrl; any message type other than
                        // the four handled here leaves tFileUrl null and so fails.
                        if(entity.getMsgType() == ChatMsgEntity.ChatMsgType.chatMsgTypeImage){
                            if(data.getImages() != null && !data.getImages().isEmpty()){
                                tFileUrl = data.getImages().get(0).gettUrl();
                            }
                        }else if(entity.getMsgType() == ChatMsgEntity.ChatMsgType.chatMsgTypeVoice){
                            if(data.getAudios()!=null && !data.getAudios().isEmpty()){
                                tFileUrl = data.getAudios().get(0).getoUrl();
                            }
                        }else if(entity.getMsgType() == ChatMsgEntity.ChatMsgType.chatMsgTypeVideo){
                            if(data.getVideos()!=null && !data.getVideos().isEmpty()){
                                tFileUrl = data.getVideos().get(0).getoUrl();
                            }
                        }else if(entity.getMsgType() == ChatMsgEntity.ChatMsgType.chatMsgTypeFile){
                            // For the file type the first non-empty list wins, in the order files
                            // (tUrl), then images, audios, videos (each oUrl).
                            if(data.getFiles()!=null && !data.getFiles().isEmpty()){
                                tFileUrl = data.getFiles().get(0).gettUrl();
                            }else if(data.getImages()!=null && !data.getImages().isEmpty()){
                                tFileUrl = data.getImages().get(0).getoUrl();
                            }else if(data.getAudios()!=null && !data.getAudios().isEmpty()){
                                tFileUrl = data.getAudios().get(0).getoUrl();
                            }else if(data.getVideos()!=null && !data.getVideos().isEmpty()){
                                tFileUrl = data.getVideos().get(0).getoUrl();
                            }
                        }
                    }

                    Log.w(TAG, "上传之后发送给对方的   '路径'为：" + tFileUrl);
                    // A null or empty URL means failure; the entity is marked as failed only when
                    // an observer is present.
                    if (TextUtils.isEmpty(tFileUrl)) {
                        Log.w(TAG, "上传失败!");
                        if (observer != null) {
                            entity.setMsgChanged(ChatMsgEntity.ChatMsgChangedType.chatMsgChangedFailure);
                            observer.onFileUploadFailure(entity);
                        }
                    } else {
                        Log.w(TAG, "上传成功!");//MSG表更新文件路径
                        // The database row is updated with the remote URL even when no observer is
                        // given; the entity object itself is changed only inside the observer
                        // branch.
                        ChatMsgDao.getInstance().updateUploadState(entity.get_Id(), true, entity.getLocalFilePath(), tFileUrl);
                        if (observer != null) {
                            entity.setMsgChanged(ChatMsgEntity.ChatMsgChangedType.chatMsgChangedSuccess);
                            entity.setMsgContent(tFileUrl);
                            entity.setUpload(true);
                            observer.onFileUploadSuccess(entity);
                        }
                    }

                }
            }

            // Network and HTTP errors report failure without setting the entity's changed state,
            // unlike the empty-URL path above.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.w(TAG, "上传失败!" + throwable.getMessage());
                if (observer != null) {
                    observer.onFileUploadFailure(entity);
                }
            }
        });
    }


}
