/*
 * Serializable request holding two user ids, userid and iwuserid. The constructor assigns them in
 * that order, so swapping the arguments swaps their roles.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class GetUserTopReq implements Serializable{
	
	private static final long serialVersionUID = 4497295284053189235L;

	public GetUserTopReq(String userid, String iwuserid) {
        this.userid = userid;
        this.iwuserid = iwuserid;
    }

    public String userid;// 用户ID
    public String iwuserid;// 用户ID

}
