/*
 * The constructor sets all four public fields in parameter order; restype selects which of the
 * documented resource kinds typenum and videoid refer to.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * restype: 0课程视频1话题评论2课程评论
 * typenum: 资源的值，课程视频值是视频的id编号ID、话题评论是评论ID编号、课程评论是评论ID编号
 * videoid: 课程视频ID、话题ID传空
 */
public class UpdatePraiseReq implements Serializable {

    public UpdatePraiseReq(int restype, int typenum, String userid,
                           String videoid) {
        this.restype = restype;
        this.typenum = typenum;
        this.userid = userid;
        this.videoid = videoid;
    }

    public int restype;
    public int typenum;
    public String userid;
    public String videoid;
}
