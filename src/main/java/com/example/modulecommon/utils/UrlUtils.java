/*
 * Converts strings to and from the codec library's encoded form. decode runs the DefaultDecoder,
 * reads the bytes as UTF-8 and then URL-decodes the text. encode turns the UTF-8 bytes into text
 * with Encoder.
 */
package com.example.modulecommon.utils;

import codec.Decoder;
import codec.DefaultDecoder;
import codec.Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {
    public static String decode(String url){
        // A null input gives null, and any failure while decoding also gives null.
        if(url==null) return null;
        Decoder decoder = new DefaultDecoder();
        try {
            byte[] bytes = decoder.decode(url);
            return URLDecoder.decode(new String(bytes, "UTF-8"), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String encode(String url){
        if(url==null) return null;
        // If UTF-8 were unsupported, the result would stay "".
        String s = "";
        try {
            s = new Encoder().encode(url.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

}
