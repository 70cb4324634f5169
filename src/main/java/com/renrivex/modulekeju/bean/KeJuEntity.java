/*
 * Stage record that KeJuAdapter looks up by key to draw lock state and stars.
 */
package com.renrivex.modulekeju.bean;

public class KeJuEntity {

    public int id;
    public String title;
    public String indexTitle;
    public String url;
    public int star;
    public int testSort;
    public int state;
    public boolean unlock;
}
