/*
 * BaseNewBean response whose data payload is a single int.
 */
package com.example.modulecommon.entity;

public class YzmBean extends BaseNewBean {
    public int data;
}
