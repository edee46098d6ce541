package com.bellalia.common.utils.downloader;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into the external "download" folder, each under the file name its URL ends
 * with, and tells a listener on the main thread.
 */
public class Downloader {

    private static final String TAG = Downloader.class.getSimpleName();
    private static final int TIMEOUT_MS = 15000;

    private static Downloader instance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void addDownload(final String uri, final DownloadListener listener) {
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
                    final String path = download(uri);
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

    private String download(String uri) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, FileUtils.getFileNameWithEx(uri));
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part + " to " + target);
        }
        return target.getAbsolutePath();
    }
}
