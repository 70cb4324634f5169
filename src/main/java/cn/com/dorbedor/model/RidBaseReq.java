/*
 * Paged request keyed by rid, which starts at page 1 with 10 items per page.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class RidBaseReq implements Serializable {

	/**
	 * 数据id
	 */
	public String rid;
	public int pageNum = 1;
	public int pageSize = 10;
}
