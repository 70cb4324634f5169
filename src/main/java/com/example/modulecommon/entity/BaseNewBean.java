/*
 * Base for new-interface responses with code, messages and a success flag; toString leaves out
 * success.
 */
package com.example.modulecommon.entity;

import androidx.annotation.NonNull;

/**
 * 实体类，所有数据类的基类，包含基本的数据
 */
public class BaseNewBean {
    public int code;
    public String message;
    public String errorMsg;
    public boolean success;

    @NonNull
    @Override
    public String toString() {
        return "BaseNewBean [code=" + code + ", message=" + message + ",errorMsg=" + errorMsg + "]";
    }
}
