/*
 * Request type that declares no members of its own, so it carries only what BaseBean declares.
 */
package com.example.modulecommon.entity;

public class PaymentReqBean extends BaseBean {
}
