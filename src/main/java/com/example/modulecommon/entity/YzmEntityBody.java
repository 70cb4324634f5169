/*
 * Request body made of two strings, mobile and str.
 */
package com.example.modulecommon.entity;

public class YzmEntityBody {
    public String mobile;
    public String str;
}
