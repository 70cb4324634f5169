/*
 * Serializable request naming a user, the record ids and a delType code, with getters and setters
 * over private fields.
 */
package com.example.modulecommon.entity;

import java.io.Serializable;
import java.util.List;

public class DelVideoPlayRecordByUseridReq implements Serializable {


    private String userid;
    private List<String> id;/**[26,48]*/



    private String delType;/**3：删除历史  1：取消收藏  2：取消点赞*/

    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as it stays unchanged.
     */
    private static final long serialVersionUID = -2341975319825785667L;

    /**
     * Keeps the caller's id list itself rather than a copy, so later changes to that list show up
     * in the request.
     */
    public DelVideoPlayRecordByUseridReq(String userid, List<String> id, String delType) {
        this.userid = userid;
        this.id = id;
        this.delType = delType;

    }


    public String getDelType() {
        return delType;
    }

    public List<String> getId() {
        return id;
    }



    public String getUserid() {
        return userid;
    }





    public void setDelType(String delType) {
        this.delType = delType;
    }

    public void setId(List<String> id) {
        this.id = id;
    }


    public void setUserid(String userid) {
        this.userid = userid;
    }


}
