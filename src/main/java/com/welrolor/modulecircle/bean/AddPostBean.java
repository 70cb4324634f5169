/*
 * Request body sent by CircleApi.publishPost, carrying the post's circle, text, images, tags and
 * labels.
 */
package com.welrolor.modulecircle.bean;

import java.util.List;

/**
 * 发帖请求
 */
public class AddPostBean {
    public int circleId;
    public String content;
    public String image;      //图片地址，逗号分隔
    public List<Integer> tagIds;
    public List<Integer> label;
}
