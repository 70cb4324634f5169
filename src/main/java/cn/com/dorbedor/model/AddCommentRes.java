/*
 * Response holding a commentId string and an ArticleComment.Reply, beyond the BaseRes fields.
 */
package cn.com.dorbedor.model;

public class AddCommentRes extends BaseRes {

	private static final long serialVersionUID = -4297810934877423792L;

	public String commentId;

	public ArticleComment.Reply reply;
}
