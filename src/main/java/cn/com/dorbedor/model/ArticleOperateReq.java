/*
 * Request naming a user, an opetype and a resource id, all required by its sole constructor.
 */
package cn.com.dorbedor.model;

public class ArticleOperateReq {

	public String userid;
	public int opetype;
	public int resid;
	
	
	public ArticleOperateReq(String userid, int opetype, int resid) {
		super();
		this.userid = userid;
		this.opetype = opetype;
		this.resid = resid;
	}
	
	
	
}
