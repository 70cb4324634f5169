/*
 * Paging request that defaults to page 1 with 10 items per page.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class SimgleReq implements Serializable{
	
	public int pageNum = 1;
	public int pageSize = 10;


}
