/*
 * Event holding one boolean flag given at construction.
 */
package com.example.modulecommon.login;

public class PaySuccessEvent {
    public boolean flag;

    public PaySuccessEvent(boolean flag) {
        this.flag = flag;
    }
}
