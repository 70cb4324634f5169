/*
 * Request body carrying an id, praiseType and type, with two constructors: one sets the first two
 * fields and the other sets all three.
 */
package com.example.modulecommon.entity;

/**
 * @ClassName PraiseCommentBody
 * @Description 点赞/取消点赞body
 */
public class PraiseCommentBody {

    /**
     * id : 4700
     * praiseType : 2
     */

    public String id;
    public int praiseType;
    public int type;

    /**
     * Leaves type at its default of 0.
     */
    public PraiseCommentBody(String id, int praiseType) {
        this.id = id;
        this.praiseType = praiseType;
    }

    public PraiseCommentBody(String id, int praiseType, int type) {
        this.id = id;
        this.praiseType = praiseType;
        this.type = type;
    }
}
