/*
 * Runs downloads on a pool of two worker threads and reports each on the main thread through a
 * Handler on the main looper. A download saves through DownloadManager under the file name the URL
 * ends with, and its listener hears onStarted, then onComplete with the file path or onFailed with
 * the error; the view passed is always null.
 */
package com.bellalia.common.utils.downloader;

import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.async.DownloadManager;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into the external "download" folder, each under the file name its URL ends
 * with, and tells a listener on the main thread.
 */
public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName();

    private static Downloader instance;

    /**
     * At most two downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void addDownload(final String uri, final DownloadListener listener) {
        // Posted before the work is handed to the pool, so onStarted reaches the listener ahead of
        // the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStarted(uri, null);
            }
        });
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = DownloadManager.download(uri, FileUtils.getFileNameWithEx(uri));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(uri, path, null);
                        }
                    });
                } catch (final IOException e) {
                    Logger.w(TAG, "download failed: " + uri + " " + e);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(uri, new FailReason(e), null);
                        }
                    });
                }
            }
        });
    }
}
