/*
 * Serializable follow request whose constructor takes userid, then befollowerid, then the follow
 * boolean. By contrast, FollowUserMultiReq sends follow as a String that defaults to "true".
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class IdenFocusReq implements Serializable {
	private static final long serialVersionUID = 867437574964775058L;

    public boolean follow;
    public String userid;
    public String befollowerid;

    public IdenFocusReq(String userid, String befollowerid, boolean follow) {
        this.userid = userid;
        this.befollowerid = befollowerid;
        this.follow = follow;
    }
}
