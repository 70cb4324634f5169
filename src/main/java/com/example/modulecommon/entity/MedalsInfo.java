package com.example.modulecommon.entity;

/**
 * status is an int, so a missing value reads as 0, which is the same code as the expired state.
 */
public class MedalsInfo {
    //勋章id
    public String medalid;
    //勋章名称
    public String medalname;
    //勋章图标
    public String medalimg;
    //状态：1获得；0失效；-1未获得
    public int status;
    //状态文案
    public String status_words;
    //勋章简述
    public String halfdesc;
    //勋章描述
    public String medaldesc;
    //分享图
    public String shareimg;
}
