/*
 * Carries a comment to send: its text, a documentary id, a parent comment id and a type code.
 */
package com.welrolor.recordmovie.bean;

public class CommentReqEntity {
    public String content;
    public int documentaryId;
    public int parentId;
    public int type;
}
