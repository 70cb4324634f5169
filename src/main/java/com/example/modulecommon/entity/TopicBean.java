package com.example.modulecommon.entity;

import java.io.Serializable;

/**
 * @ClassName TopicBean
 */
public class TopicBean implements Serializable {

    /**
     * id : 313
     * videoId : 6063607897251532037
     * title : 是风景
     * description : 是点点滴滴
     */

    public int id;
    public String videoId;
    public String title;
    public String description;
}
