/*
 * Appends "|" and the timestamp to the text and XORs its UTF-8 bytes with a repeating key. The key
 * is the decimal digits of timestamp*31+keyIndex, and the result comes back as hex.
 */
package com.example.modulecommon.utils.crypto;

import com.example.modulecommon.utils.codec.HexUtils;

import java.nio.charset.StandardCharsets;

/**
 * 短信验证码流程的字段加密：明文与时间戳按密钥序号异或后转十六进制
 */
public class CryptoUtils {

    public static String encrypt(int keyIndex, String text, long timestamp) {
        byte[] plain = (text + "|" + timestamp).getBytes(StandardCharsets.UTF_8);
        // For timestamp 10 and keyIndex 2 the key is the bytes of "312", and plain byte i uses
        // key[i % 3].
        byte[] key = String.valueOf(timestamp * 31 + keyIndex).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            out[i] = (byte) (plain[i] ^ key[i % key.length]);
        }
        return HexUtils.bytesToHex(out);
    }
}
