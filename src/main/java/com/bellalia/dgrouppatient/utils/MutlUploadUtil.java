/*
 * Writes the whole body straight to the connection's stream in one pass: each text field, then
 * each file copied in 4 KB chunks, then the closing boundary. Only after that does it read the
 * status and the reply. Headers and text values are encoded as UTF-8, and file bytes are copied
 * unchanged. A status of 400 or more becomes an IOException, but only after the error body has
 * been read and closed. The connection is disconnected on every path, thrown exceptions included.
 */
package com.bellalia.dgrouppatient.utils;

import com.bellalia.dgrouppatient.http.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a multipart form: the text fields, then each file as a part named after its form field.
 * Answers the server's reply as text. It blocks, so it runs off the main thread.
 */
public class MutlUploadUtil {

    private static final String LINE_END = "\r\n";

    private static final int TIMEOUT_MS = 30000;

    public static String post(String actionUrl, Map<String, String> params, FormFile[] files) throws IOException {
        // The boundary is "----" followed by the 32 hex digits of a random UUID with its dashes
        // removed. Such a string is unlikely to occur inside any part, and multipart needs that to
        // tell the parts apart.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(actionUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoInput(true);
            // HttpURLConnection needs doOutput set before getOutputStream is called, or it refuses
            // to give a stream for the body.
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder part = new StringBuilder();
                    part.append("--").append(boundary).append(LINE_END);
                    part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    // The empty line ends the part's headers; the value follows, then its own CRLF
                    // before the next boundary line.
                    part.append(LINE_END);
                    part.append(entry.getValue()).append(LINE_END);
                    out.write(part.toString().getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (FormFile file : files) {
                    StringBuilder head = new StringBuilder();
                    head.append("--").append(boundary).append(LINE_END);
                    head.append("Content-Disposition: form-data; name=\"").append(file.getParameterName())
                            .append("\"; filename=\"").append(file.getFilname()).append("\"").append(LINE_END);
                    head.append("Content-Type: ").append(file.getContentType()).append(LINE_END);
                    head.append(LINE_END);
                    out.write(head.toString().getBytes("UTF-8"));
                    // Each file is opened only when its part is written, and the finally closes it
                    // even if the copy fails.
                    InputStream in = new FileInputStream(file.getFile());
                    try {
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        in.close();
                    }
                    // The CRLF after the raw file bytes puts the next boundary line on a line of
                    // its own.
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // The trailing "--" after the boundary marks the last part, so the server reads no
            // further.
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            // getResponseCode waits for the status. For 400 or more the body comes from
            // getErrorStream, which can return null, hence the null check below.
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        reply.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + actionUrl);
            }
            // The reply is decoded as UTF-8, whatever charset the server's headers name.
            return new String(reply.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
