/*
 * Response carrying a total count; toString prints it as ArticleOperateRes [total=N], and the only
 * constructor requires that total.
 */
package cn.com.dorbedor.model;

public class ArticleOperateRes extends BaseRes {

	private static final long serialVersionUID = 6163662377786032136L;
	
	public int total;

	@Override
	public String toString() {
		return "ArticleOperateRes [total=" + total + "]";
	}

	public ArticleOperateRes(int total) {
		super();
		this.total = total;
	}
	
	

}
