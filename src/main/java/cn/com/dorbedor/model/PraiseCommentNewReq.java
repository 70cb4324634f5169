package cn.com.dorbedor.model;

/**
 * id must refer to the kind of item given by praiseType.
 */
public class PraiseCommentNewReq {
    public int praiseType; // 赞的类别（1.动态 2.答案 3.评论）
    public String id; // 对应的动态、答案、评论Id 资源id，对应tb_resouce表id
}
