/*
 * Plain record made only of strings, describing a video and its album for logging.
 */
package com.example.modulecommon.entity;

public class VideoAddLogBean {
    public String album;
    public String album_title;
    public String cur;
    public String plac;
    public String ref;
    public String vid;
    public String video_title;
}
