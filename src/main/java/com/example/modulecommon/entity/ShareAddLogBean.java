/*
 * Holds share log values as eight String fields, each null until assigned.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName ShareAddLogBean
 */
public class ShareAddLogBean {
    public String cur;
    public String pgac;
    public String vid;
    public String album;
    public String tid;
    public String vid_title;
    public String album_title;
    public String tid_title;
}
