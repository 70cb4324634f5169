/*
 * Same shape as BaseResponseBody: status fields plus a payload of type D.
 */
package com.example.modulecommon.entity;

/**
 * 新接口 json 通用结构
 */
public class BaseResponseBody2<D> {
    public int code;
    public boolean success;
    public String message;
    public String errorMsg;
    public D data;
}
