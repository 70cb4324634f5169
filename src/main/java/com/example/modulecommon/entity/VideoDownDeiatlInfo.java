/*
 * Serializable record of one downloadable video: its definition level and label, file size and
 * MD5, play URL, title and related ids.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class VideoDownDeiatlInfo implements Serializable {

    public int definitionlevel = 0;
    public String definitiondesc;
    public long filesize;
    public String playurl;
    public String videotitle;
    public String filemd5;
    public String currenttime;
    public String videoDetailId;
    public String videoid;
    public int terminaltype;
    public String res_str;

}
