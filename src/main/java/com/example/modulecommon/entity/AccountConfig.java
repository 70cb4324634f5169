package com.example.modulecommon.entity;

/**
 * Prices are yuan held as doubles. type is numeric here, unlike AccountInfo.type.
 */
public class AccountConfig {
    public String    id;   // 会员Id
    public String name;   // 会员名称
    public String intime;   // 更新时间
    public int isdel;   // 是否已经删除
    public double originalPrice;   // 原价:元为单位
    public double currentPrice;   // 现价:元为单位
    public String desc;   // 会员描述
    public String px;   // 排序字段
    public int type;   // 0 月卡              1 大合集          2 全部合集
    public String validityTime;//月卡有效期
}
