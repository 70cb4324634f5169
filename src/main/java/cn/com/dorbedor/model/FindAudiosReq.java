/*
 * Paged audio query holding a user id, a page number and a page size; both ints stay zero unless
 * set.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindAudiosReq implements Serializable{

	private static final long serialVersionUID = 2175365729633246553L;
	
	public String userid;
	public int pageNum;
	public int pageSize;

}
