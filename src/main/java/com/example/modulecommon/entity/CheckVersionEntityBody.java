package com.example.modulecommon.entity;

/**
 * 老接口
 * */
public class CheckVersionEntityBody {
    /**
     * version is an int, so it cannot carry a dotted version name.
     */
    public int channel;//渠道
    public int version;//版本
    public int type;//0  试用版     1  正式版
}
