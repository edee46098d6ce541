package com.bellalia.common.async;

/**
 * What a DownloadManager download reports, on the main thread: success with the local file's path, or
 * failure with a message, and then the end in either case.
 */
public class DownLoadCallback {

    public void onSuccess(String url, String filePath) {
    }

    public void onFailure(String url, String strMsg) {
    }

    public void onFinish(String url) {
    }
}
