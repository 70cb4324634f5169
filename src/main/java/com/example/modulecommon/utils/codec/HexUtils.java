/*
 * Converts between hexadecimal text and byte arrays: hexToBytes reads two characters per byte
 * through hexCharToNibble, and bytesToHex writes two uppercase digits per byte.
 */
package com.example.modulecommon.utils.codec;

public class HexUtils {

    /**
     * String hex → byte[] bin
     */
    public static byte[] hexToBytes(String hex) {
        byte[] buf = hex.getBytes();
        int sz = buf.length;
        // Odd lengths round up and the last byte gets a zero low nibble, so "ABC" gives {0xAB,
        // 0xC0}.
        byte[] bin = new byte[(sz + 1) / 2];
        int aim = 0;
        int src = 0;
        while (aim < (sz + 1) / 2) {
            bin[aim] = hexCharToNibble(buf[src++]);
            bin[aim] <<= 4;
            bin[aim++] += src < sz ? hexCharToNibble(buf[src++]) : 0;
        }
        return bin;
    }

    /**
     * byte[] bin → String hex
     */
    public static String bytesToHex(byte[] bin) {
        final char _hex[] = new char[bin.length * 2];
        for (int i = 0; i < bin.length; i++) {
            // Masking after the shift keeps a negative byte's sign bits out, so 0xA0 yields 10.
            _hex[i * 2] = (char) ((bin[i] & 0xF0) >> 4 & 0xF);
            // Adds 'A'-10 for values 10–15 and '0' otherwise, so {0x0F, 0xA0} becomes "0FA0".
            _hex[i * 2] += _hex[i * 2] > 9 ? 'A' - 10 : '0';
            _hex[i * 2 + 1] = (char) (bin[i] & 0xF);
            _hex[i * 2 + 1] += _hex[i * 2 + 1] > 9 ? 'A' - 10 : '0';
        }
        return new String(_hex);
    }


    /**
     * hex char → binary
     */
    private static byte hexCharToNibble(byte hex) {
        //[0…9]
        if (hex >= '0' && hex <= '9')
            return (byte) (hex - '0');
            //[A…F]
        else if (hex >= 'A' && hex <= 'F')
            return (byte) (hex - 'A' + 10);
            //[a…f]
        else if (hex >= 'a' && hex <= 'f')
            return (byte) (hex - 'a' + 10);
            //other characters
        else
            return (byte) (hex - '0');
    }
}
