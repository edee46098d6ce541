/*
 * Sends POST requests to the IM server on a shared pool of daemon threads, so both public calls
 * return at once. post and upload each build their body and write it to a connection from open(),
 * which sets 15 s connect and 30 s read timeouts. read() then takes the status and body and parses
 * the body as a JSON object. Any IOException or RuntimeException along the way is logged and
 * becomes a null answer, so a failing request still ends in deliver(), which runs the callback on
 * the main thread.
 */
package com.bellalia.imsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests to the IM server over HttpURLConnection: form posts and one-file multipart uploads, run
 * off the main thread, their JSON answers handed back on the main thread.
 */
public class ImHttp {

    private static final String TAG = ImHttp.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones; daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "imsdk-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Receives the server's answer, or null when the request failed or the answer was not JSON. */
    public interface Callback {
        void onAnswer(JSONObject answer);
    }

    /** Posts the parameters (null values left out) as a form. */
    public static void post(final String url, final Map<String, String> params, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on any failure, and that null is what the callback receives.
                JSONObject answer = null;
                try {
                    StringBuilder form = new StringBuilder();
                    // A null params map throws a NullPointerException here, which the catch below
                    // turns into a null answer.
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (param.getValue() == null) {
                            continue;
                        }
                        // The ampersand goes only between written pairs, e.g. {a=1, b=null, c="x
                        // y"} gives "a=1&c=x+y", since URLEncoder encodes a space as "+"; the pair
                        // order follows the map's iteration order.
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = open(url);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    answer = read(connection);
                } catch (IOException | RuntimeException e) {
                    Logger.w(TAG, url + " failed: " + e);
                }
                deliver(callback, answer);
            }
        });
    }

    /** Posts the parameters and the file (as the part named fileField) as multipart/form-data. */
    public static void upload(final String url, final Map<String, String> params, final String fileField,
                              final File file, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    // A random UUID with its dashes removed makes a boundary string that the
                    // parameter values or file bytes are unlikely to contain.
                    String boundary = "----imsdk" + UUID.randomUUID().toString().replace("-", "");
                    HttpURLConnection connection = open(url);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = connection.getOutputStream();
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        if (param.getValue() == null) {
                            continue;
                        }
                        // Each value is written as it is, without encoding, in its own part that
                        // ends with CRLF.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
                    }
                    // Only the file's own name, not its path, goes into the part header.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    // The file is closed even when copying fails; the exception still reaches the
                    // catch below.
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    // The leading CRLF ends the file's bytes, and the trailing "--" closes the
                    // whole multipart body.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    answer = read(connection);
                } catch (IOException | RuntimeException e) {
                    Logger.w(TAG, url + " upload failed: " + e);
                }
                deliver(callback, answer);
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    private static JSONObject read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // For a status of 400 or above, HttpURLConnection throws on getInputStream, so the error
        // stream is read instead; that stream can be null.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            copy(in, body);
            in.close();
        }
        connection.disconnect();
        // The body is still drained first, but any status other than 200, including another 2xx
        // code, gives null.
        if (status != HttpURLConnection.HTTP_OK) {
            Logger.w(TAG, connection.getURL() + " answered " + status);
            return null;
        }
        // Text that fastjson cannot parse as an object throws a RuntimeException, which the
        // caller's catch turns into a null answer.
        return JSON.parseObject(new String(body.toByteArray(), "UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 and leaves both streams open; the callers
        // close them.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void deliver(final Callback callback, final JSONObject answer) {
        // Without a callback the request still runs, and its answer is dropped.
        if (callback == null) {
            return;
        }
        // Posting to the main looper lets onAnswer touch UI state, and it runs some time after the
        // worker thread has moved on.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAnswer(answer);
            }
        });
    }
}
