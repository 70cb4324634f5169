/*
 * Response to an article query, carrying the page that was returned.
 */
package cn.com.dorbedor.model;

public class FindArticleRes extends BaseRes{

	private static final long serialVersionUID = -3919778087931519968L;

	public Page page;

}
