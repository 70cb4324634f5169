/*
 * Element of the list that CircleApi.getSelectCircles returns.
 */
package com.welrolor.modulecircle.bean;

/**
 * 发帖时可选的圈子
 */
public class SelCircleBean {
    public int id;
    public String name;
    public String image;
    public String description;
}
