/*
 * Response whose data is a single int, which defaults to 0 when unset.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName RsaBean
 */
public class RsaBean extends BaseNewBean {

    public int data;

}
