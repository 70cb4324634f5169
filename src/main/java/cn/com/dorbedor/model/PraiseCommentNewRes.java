/*
 * Praise response adding the resulting praise count to BaseRes.
 */
package cn.com.dorbedor.model;

public class PraiseCommentNewRes  extends BaseRes{
    public int praisenum;
}
