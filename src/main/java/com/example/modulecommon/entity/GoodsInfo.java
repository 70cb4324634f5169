/*
 * Serializable goods display data: two titles and an image URL.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    public String  title1;
    public String  title2;
    public String  imageUrl;
}
