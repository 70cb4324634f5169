/*
 * Pairs a URL string with an int type code.
 */
package com.example.modulecommon.entity;

public class VideoUrlBean {
    public int type;
    public String url;
}
