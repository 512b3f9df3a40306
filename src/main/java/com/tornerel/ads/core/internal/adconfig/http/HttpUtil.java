/*
 * Thin GET/POST helper over HttpRequest that supplies an anonymous RequestConfig returning the
 * caller's arguments. In handleResponse, a 200 response body is read as UTF-8 and passed to
 * onSuccess. Any other outcome calls onFailed with the status code, or -1 when none was obtained.
 */
package com.tornerel.ads.core.internal.adconfig.http;

import com.tornerel.ads.core.internal.utils.IoUtils;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpUtil {

    /**
     * A GET sends a null body.
     */
    public static void get(final String url, final Map<String, String> reqHeaders, final int timeout, final ResponseCallback callback) {
        request(url, HttpRequest.RequestConfig.HttpMethod.GET, reqHeaders, null, timeout, callback);
    }

    public static void post(final String url, final Map<String, String> reqHeaders, final byte[] postData, final int timeout, final ResponseCallback callback) {
        request(url, HttpRequest.RequestConfig.HttpMethod.POST, reqHeaders, postData, timeout, callback);
    }

    /**
     * The config only echoes the captured arguments, so headers and body are passed through as
     * given. When handleResponse runs depends on HttpRequest.execute.
     */
    private static void request(final String url, final HttpRequest.RequestConfig.HttpMethod method,
                                final Map<String, String> reqHeaders, final byte[] postData,
                                final int timeout, final ResponseCallback callback) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setConfig(new HttpRequest.RequestConfig() {
            @Override
            public HttpMethod getMethod() {
                return method;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public byte[] getBody() {
                return postData;
            }

            @Override
            public Map<String, String> getHeaders() {
                return reqHeaders;
            }

            @Override
            public int getTimeout() {
                return timeout;
            }

            @Override
            public void handleResponse(HttpURLConnection httpConnection, boolean isRequesting) {
                // Stays -1 when the connection is null or getResponseCode throws.
                int statusCode = -1;
                if (null != httpConnection) {
                    try {
                        statusCode = httpConnection.getResponseCode();
                        // Only exactly 200 counts as success. A 204, for example, goes to
                        // onFailed(204).
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            String content = IoUtils.readString(HttpRequest.getResponseStream(httpConnection),
                                    Charset.forName("utf-8"));
                            if (callback != null) {
                                callback.onSuccess(content);
                            }
                            // Returning here skips the onFailed call below.
                            return;
                        }
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
                // A null callback is allowed: the request still runs, and its result is simply
                // dropped.
                if (callback != null) {
                    callback.onFailed(statusCode);
                }
            }
        });
        httpRequest.execute();
    }

    /**
     * In onFailed, code is the HTTP status or -1.
     */
    public interface ResponseCallback {
        void onSuccess(String content);

        void onFailed(int code);
    }
}
