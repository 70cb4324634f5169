/*
 * Request body of rid and rtype, where the two-argument constructor takes rtype first and the
 * one-argument constructor leaves rtype null.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName SubscibeNewBody
 */
public class SubscibeNewBody {

    public String rid;
    public String rtype;

    public SubscibeNewBody(String rid) {
        this.rid = rid;
    }

    public SubscibeNewBody(String rtype, String rid) {
        this.rtype = rtype;
        this.rid = rid;
    }
}
