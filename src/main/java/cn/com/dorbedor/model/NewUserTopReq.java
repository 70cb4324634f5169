/*
 * Request that carries the viewer's user id, the profile owner's id, whether a header is needed
 * and a list type.
 */
package cn.com.dorbedor.model;

public class NewUserTopReq extends BaseReq {

	private static final long serialVersionUID = 4497295284053189235L;
	public String userid ;
	/**
	 * 主页人的id
	 */
	public String iwuserid ;
	public boolean needHeader ;	
	public String listType;

	public NewUserTopReq(String userid,String iwuserid,boolean needHeader,String listType) {
		super();
		this.userid = userid ;
		this.iwuserid = iwuserid ;
		this.needHeader = needHeader ;
		this.listType = listType ;
	}
	
}
