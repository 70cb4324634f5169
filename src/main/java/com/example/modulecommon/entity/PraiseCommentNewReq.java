package com.example.modulecommon.entity;

/**
 * @ClassName PraiseCommentNewReq
 */
public class PraiseCommentNewReq {

    /**
     * id : 9425
     * type : 0
     */

    public String id;
    /**
     * Unset ints read as 0, and for type below that is the delete request.
     */
    public int praiseType;
    public int type; //1 -》 插入请求，0-》删除请求
}
