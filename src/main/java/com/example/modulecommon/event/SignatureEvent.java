/*
 * Carries the new signature text to its receivers.
 */
package com.example.modulecommon.event;

/**
 * 个性签名已修改
 */
public class SignatureEvent {
    public String signature;

    public SignatureEvent(String signature) {
        this.signature = signature;
    }
}
