package cn.com.dorbedor.model;

public class CommentReq {
    //评论用户ID
    public String userid;
    //评论内容
    public String content;
    //回复内容用户ID
    public String puserid;
    //被评论ID
    public String rid;
    //被评论类型
    public String rtype;
    /**
     * pid is an int, unlike the string ids above, and defaults to 0.
     */
    public int pid;

}
