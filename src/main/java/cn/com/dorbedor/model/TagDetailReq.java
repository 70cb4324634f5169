/*
 * Serializable paged tag request; paging starts at page 1 with 10 items.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class TagDetailReq implements Serializable {
	public String rid;
	public int pageNum = 1;
	public int pageSize = 10;
}
