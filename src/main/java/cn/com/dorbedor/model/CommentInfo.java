/*
 * Comment record: id, content, image URL, author details and time.
 */
package cn.com.dorbedor.model;

public class CommentInfo {

    public String commentId;
    public String content;
    public String imageUrl;
    public String username;
    public String userphoto;
    public String userid;
    public String intime;


}
