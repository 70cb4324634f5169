/*
 * Paged request, by way of BaseReq, that adds a single rid string.
 */
package cn.com.dorbedor.model;

public class FindLableVideoReq extends BaseReq {
	
	public String rid;
	
}
