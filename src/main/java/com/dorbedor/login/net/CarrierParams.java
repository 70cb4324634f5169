/*
 * Builds signed request parameter maps for a carrier verification API. Each builder puts its
 * non-empty arguments into a TreeMap, which keeps the keys in string order. It then signs the
 * concatenated names and values with HmacSHA256 under apiSecret and adds the result as "sign".
 * Both builders share the same put and sign helpers and a single instance.
 */
package com.dorbedor.login.net;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 闪验运营商接口的请求参数：参数按名排序，名+值拼接后用 apiSecret 做 HmacSHA256 签名（sign）
 */
public class CarrierParams {
    private static final CarrierParams INSTANCE = new CarrierParams();

    public static CarrierParams getInstance() {
        return INSTANCE;
    }

    public Map<String, String> buildValidateParams(String apiKey, String apiSecret, String mobile, String carrier, String version,
                                                   String timestamp, String ext1, String ext2, String ext3) {
        Map<String, String> map = new TreeMap<>();
        put(map, "apiKey", apiKey);
        put(map, "mobile", mobile);
        put(map, "carrier", carrier);
        put(map, "version", version);
        put(map, "timestamp", timestamp);
        put(map, "ext1", ext1);
        put(map, "ext2", ext2);
        put(map, "ext3", ext3);
        // The sign entry is added after signing, so it is not part of the signed content. For
        // validation the signed order is apiKey, carrier, ext1, ext2, ext3, mobile, timestamp,
        // version, minus any skipped keys.
        map.put("sign", sign(map, apiSecret));
        return map;
    }

    public Map<String, String> buildQueryParams(String apiKey, String apiSecret, String carrier, String mobile, String version,
                                                String timestamp, String ext1, String ext2) {
        Map<String, String> map = new TreeMap<>();
        put(map, "apiKey", apiKey);
        put(map, "carrier", carrier);
        put(map, "mobile", mobile);
        put(map, "version", version);
        put(map, "timestamp", timestamp);
        put(map, "ext1", ext1);
        put(map, "ext2", ext2);
        map.put("sign", sign(map, apiSecret));
        return map;
    }

    /**
     * Null and empty values are dropped, so they are left out of both the map and the signature.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }

    private static String sign(Map<String, String> sorted, String apiSecret) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            content.append(e.getKey()).append(e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiSecret.getBytes("UTF-8"), "HmacSHA256"));
            byte[] bytes = mac.doFinal(content.toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each of the 32 MAC bytes becomes two lowercase hex digits, giving a 64-character
                // sign; %02x treats negative bytes as unsigned.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
