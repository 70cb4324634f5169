/*
 * Request body holding two int codes plus a user id and a video id.
 */
package com.example.modulecommon.entity;

public class VideoCollectBody {
    public int restype;
    public int typenum;
    public String userid;
    public String videoid;

    /**
     * Stores each argument as given, in order; the videoId parameter fills the field videoid.
     */
    public VideoCollectBody(int restype, int typenum, String userid, String videoId) {
        this.restype = restype;
        this.typenum = typenum;
        this.userid = userid;
        this.videoid = videoId;
    }
}
