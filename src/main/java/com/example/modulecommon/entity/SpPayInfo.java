/*
 * Serializable product record with a name, two product ids, a double price and descr.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class SpPayInfo implements Serializable {

    public String name;//商品名称
    public String productId;//后台商品id(android用)
    public String iapproductId;//后台ios商品id(ios用)
    public double price;
    public String descr;

}
