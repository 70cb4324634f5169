/*
 * Holds an image share entry as two strings, a type and imgSrc.
 */
package com.example.modulecommon.entity;

/**
 * Describe: 图片分享
 */
public class ImgShareInfo {

    public String type;
    public String imgSrc;
}
