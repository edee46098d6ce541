/*
 * Downloads URLs on a pool of two worker threads into the external download folder and reports
 * each result on the main thread. addHandler derives the file name with fileName, runs download,
 * then posts onSuccess or onFailure, each followed by onFinish. The body is written under a .part
 * name and renamed at the end, so the final name appears only for a complete transfer.
 */
package com.bellalia.common.async;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bellalia.common.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into the external "download" folder, each named by the MD5 of its URL plus the
 * URL's extension (".../a.amr" becomes "&lt;md5&gt;.amr"), so that a later look-up finds it there. The callback
 * set before a download is the one that hears about it.
 */
public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();
    /**
     * Used both for connecting and for each read; a timeout throws an IOException, so that
     * download ends as onFailure.
     */
    private static final int TIMEOUT_MS = 15000;

    private static DownloadManager instance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownLoadCallback mCallback;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setDownLoadCallback(DownLoadCallback callback) {
        mCallback = callback;
    }

    /** Starts downloading the URL; the current callback hears the result. */
    public void addHandler(final String url) {
        // Captured now, so a callback set later for another download does not receive this one's
        // result.
        final DownLoadCallback callback = mCallback;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = download(url, fileName(url));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // With a null callback the file is still downloaded, but nothing is
                            // told.
                            if (callback != null) {
                                callback.onSuccess(url, path);
                                callback.onFinish(url);
                            }
                        }
                    });
                } catch (final IOException e) {
                    // MalformedURLException and timeouts are IOExceptions too, so they end here as
                    // well.
                    Logger.w(TAG, "download failed: " + url + " " + e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(url, e.getMessage());
                                callback.onFinish(url);
                            }
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** Downloads the URL into the external "download" folder under that file name; returns its path. */
    public static String download(String url, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, fileName);
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            // Any final status other than 200 fails, with the code in the message, e.g. "HTTP
            // 404".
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
        // renameTo returns false instead of throwing, so that failure is turned into an
        // IOException here.
        if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part + " to " + target);
        }
        return target.getAbsolutePath();
    }

    /** The MD5 of the URL in lower-case hex, followed by everything from the URL's last dot when no slash follows it. */
    private static String fileName(String url) {
        StringBuilder name = new StringBuilder();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes two lower-case hex digits, so the stem is 32
                // characters long.
                name.append(String.format("%02x", b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so these exceptions are
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The indexOf(".") > 0 test skips URLs with no dot at all, or with a dot only at the
        // start.
        if (!TextUtils.isEmpty(url) && url.indexOf(".") > 0 && url.indexOf("/", url.lastIndexOf(".")) < 0) {
            name.append(url.substring(url.lastIndexOf(".")));
        }
        return name.toString();
    }
}
