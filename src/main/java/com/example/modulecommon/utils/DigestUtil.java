/*
 * Returns the MD5 digest of the given bytes as lowercase hex, two characters per digest byte, 32
 * in all.
 */
package com.example.modulecommon.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要：MD5，小写十六进制
 */
public class DigestUtil {

    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high nibble, then the low one. Masking with 0xF drops sign bits, so
                // the byte 0xA3 gives "a3".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
