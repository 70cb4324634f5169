/*
 * Serializable video detail request; the constructor sets the user id and video id, the only
 * fields besides serialVersionUID.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;

public class FindVideoDetailReq implements Serializable {

    public FindVideoDetailReq(String userid,String videoid) {
        this.userid = userid;
        this.videoid = videoid;
    }

    public String userid;
    public String videoid;


    private static final long serialVersionUID = -5021811293936203625L;

}
