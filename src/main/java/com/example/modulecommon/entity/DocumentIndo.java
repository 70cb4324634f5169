/*
 * Goods id, author and title of one document entry.
 */
package com.example.modulecommon.entity;

public class DocumentIndo {

    public String  goodsid;
    public String author;
    public String title;

}
