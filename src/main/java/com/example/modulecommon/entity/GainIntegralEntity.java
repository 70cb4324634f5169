/*
 * Points response whose data is a plain int next to the BaseNewBean status.
 */
package com.example.modulecommon.entity;

/**
 * 获取用户积分
 */
public class GainIntegralEntity extends BaseNewBean {


    public int data;//积分信息
}
