package com.tornerel.ads.core.internal.adconfig.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Runs one HTTP request off the calling thread, as Android allows no network on the main thread.
 */
public class HttpRequest {
    private RequestConfig config;

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    /**
     * Opens the connection with the config's method, URL, headers, body and timeout (ms for both
     * connect and read), then hands it to handleResponse on a background thread. If the request
     * can't be sent, handleResponse gets null and false.
     */
    public void execute() {
        final RequestConfig config = this.config;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
                    connection.setRequestMethod(config.getMethod().name());
                    connection.setConnectTimeout(config.getTimeout());
                    connection.setReadTimeout(config.getTimeout());
                    Map<String, String> headers = config.getHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    byte[] body = config.getBody();
                    if (body != null) {
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                    config.handleResponse(null, false);
                    return;
                }
                try {
                    config.handleResponse(connection, true);
                } finally {
                    connection.disconnect();
                }
            }
        }, "HttpRequest").start();
    }

    /**
     * The body of an answered request.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    /**
     * What to send, and what to do with the connection once it is sent.
     */
    public interface RequestConfig {
        enum HttpMethod {
            GET, POST
        }

        HttpMethod getMethod();

        String getUrl();

        /**
         * Null sends no body.
         */
        byte[] getBody();

        Map<String, String> getHeaders();

        int getTimeout();

        /**
         * Called once, on the request's thread. isRequesting is true when the request was sent.
         */
        void handleResponse(HttpURLConnection httpConnection, boolean isRequesting);
    }
}
