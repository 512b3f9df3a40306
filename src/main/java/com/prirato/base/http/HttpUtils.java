/*
 * Builds GET URLs by appending URL-encoded params to the query string. It also supplies the Accept
 * header for every request, and adds a JSON Content-Type for POSTs.
 */
package com.prirato.base.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds request URLs and the headers every request carries.
 */
public class HttpUtils {

    /**
     * Appends the params, URL-encoded, to the query string. Returns null when the URL or any
     * param value is missing.
     */
    public static String generateGetUrl(String url, Map<String, String> headers, Map<String, ?> params) {
        // A null URL makes JsonRequestHelper fail when it parses the URL, which reaches the
        // listener as onFail(-1).
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // An existing query string is extended with '&' instead of a second '?'; for example,
        // "h/x?a=1" plus {b=2} gives "h/x?a=1&b=2".
        builder.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A single null value discards the whole URL rather than sending the text "null".
                if (entry.getValue() == null) {
                    return null;
                }
                if (!first) {
                    builder.append('&');
                }
                first = false;
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return builder.toString();
    }

    public static Map<String, String> generatePriraToHeader() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    public static Map<String, String> generatePriraToPostHeader() {
        // Each call starts from a fresh map, so adding Content-Type never changes the GET header
        // set.
        Map<String, String> headers = generatePriraToHeader();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
}
