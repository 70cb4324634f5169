/*
 * Payload of CircleApi.getCircleDetail: one circle's id, name, image and description.
 */
package com.welrolor.modulecircle.bean;

/**
 * 圈子详情
 */
public class CircleDetailEntity {
    public int id;
    public String name;
    public String image;
    public String description;
}
