/*
 * Runs each GET or POST on a new thread over HttpURLConnection. It writes an optional UTF-8 body
 * and reads the whole response only on a 200. The listener is called at most once, on that same
 * background thread, so a caller that touches UI must switch threads itself.
 */
package com.prirato.base.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request on a background thread. A 200 answer's body goes to onSuccess; any other HTTP
 * code goes to onFail with that code, and an I/O error or a null URL with -1.
 */
public class JsonRequestHelper {
    /**
     * The timeout applies separately to connecting and to each read, so a request can take longer
     * than this in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface OnRequestListener {
        void onSuccess(String result);

        void onFail(int code);
    }

    public static void get(String url, Map<String, String> headers, OnRequestListener listener) {
        // A null body means no output stream is opened, so a GET sends no body.
        request("GET", url, headers, null, listener);
    }

    public static void post(String url, Map<String, String> headers, String body, OnRequestListener listener) {
        request("POST", url, headers, body, listener);
    }

    private static void request(final String method, final String url, final Map<String, String> headers,
                                final String body, final OnRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 stays the code when the connection fails before any status arrives.
                int code = -1;
                String result = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // setDoOutput must come before getOutputStream, or HttpURLConnection refuses
                    // to hand out an output stream.
                    if (body != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // getResponseCode sends the request if it is not yet sent, then blocks until
                    // the status line arrives.
                    code = connection.getResponseCode();
                    // Only exactly 200 counts as success; a 201 or 204 leaves result null and goes
                    // to onFail with that code.
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int count;
                            while ((count = in.read(buffer)) != -1) {
                                bytes.write(buffer, 0, count);
                            }
                            // The bytes are collected whole before decoding, so a UTF-8 character
                            // split across two 4096-byte reads still decodes correctly.
                            result = bytes.toString("UTF-8");
                        }
                    }
                } catch (Exception e) {
                    // Any exception resets code to -1; the listener then gets onFail(-1) unless
                    // the body had already been fully read into result.
                    code = -1;
                } finally {
                    // disconnect runs on every path, including after exceptions.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // With a null listener, the request is fire-and-forget.
                if (listener == null) {
                    return;
                }
                // Success is decided by result, not by code, so an empty 200 body "" still goes to
                // onSuccess.
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFail(code);
                }
            }
        }).start();
    }
}
