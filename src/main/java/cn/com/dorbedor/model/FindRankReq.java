/*
 * Serializable request carrying a user id, a user level and paging values.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindRankReq implements Serializable {


	private static final long serialVersionUID = 1644240388681394405L;

    public String userid;
    public int pageNum;
    public int pageSize;
    public int userlevel;

    /**
     * The argument order is userid, userlevel, pageNum, pageSize, which is not the order the
     * fields are declared in. Swapping the three ints still compiles without warning.
     */
    public FindRankReq(String userid, int userlevel, int pageNum, int pageSize) {
        this.userid = userid;
        this.userlevel = userlevel;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
