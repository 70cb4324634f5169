/*
 * Carries one int code, set by the constructor and publicly writable.
 */
package com.example.modulecommon.login;

public class CodeBean {

    public int code;

    public CodeBean(int code) {
        this.code = code;
    }
}
