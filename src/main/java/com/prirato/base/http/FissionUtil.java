/*
 * Signs fission requests: it copies the params, adds a timestamp in seconds, and signs the whole
 * set with HMAC-SHA256 over a sorted key=value string, keyed with the fission key from PriraTo.
 */
package com.prirato.base.http;

import android.content.Context;

import com.prirato.base.PriraTo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs fission requests with the key handed to PriraTo.
 */
public class FissionUtil {

    /**
     * Returns the params plus "timestamp" (seconds) and "sign".
     */
    public static HashMap<String, String> buildParametersWithSigned(Context context, HashMap<String, String> params) {
        // The copy leaves the caller's map untouched.
        HashMap<String, String> signed = new HashMap<>(params);
        // The timestamp is set before signing, so the signature covers it; for example, 12345678
        // ms gives "12345".
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        signed.put("sign", sign(signed, PriraTo.getFissionKey()));
        return signed;
    }

    /**
     * Hex HMAC-SHA256, keyed with key, of the params but "sign", sorted by name and joined as
     * k1=v1&amp;k2=v2.
     */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap orders the keys, so the signed text does not depend on HashMap order; for
        // example, {b=2, a=1} becomes "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // sign is left out, so the signature never covers itself.
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so the result is always 64
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // A missing HmacSHA256 provider or a null key, whose getBytes call throws, surfaces as
            // an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
