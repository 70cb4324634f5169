/*
 * Carries one success flag; with no constructor, senders assign it after creating the event.
 */
package com.example.modulecommon.event;

/**
 * 支付结果
 */
public class PaySuccessEvent {
    public boolean success;
}
