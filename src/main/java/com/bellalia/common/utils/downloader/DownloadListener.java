package com.bellalia.common.utils.downloader;

import android.view.View;

/**
 * What a Downloader download reports, on the main thread. The view is the one the download was started
 * for, or null.
 */
public interface DownloadListener {

    void onStarted(String uri, View view);

    void onFailed(String uri, FailReason failReason, View view);

    void onComplete(String uri, String filePath, View view);

    void onCancelled(String uri, View view);
}
