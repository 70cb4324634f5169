/*
 * One priced item: an id, a name and a price kept as text.
 */
package com.dorbedor.modulemy.bean;

public class IntegralPriceEntity {

    public String price;
    public int id;
    public String name;
}
