/*
 * Serializable payment option with price, name and description.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class SpPayInfo implements Serializable {
    public double price;
    public String name;
    public String descr;
}
