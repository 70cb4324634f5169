/*
 * Comment-page request adding resource id, type and sort order to BaseReq.
 */
package cn.com.dorbedor.model;

public class FindCommentPageReq extends BaseReq {

    public String rid;
    public int rtype;
    public String order;//tw: 最新，praisenum，按点赞

}
