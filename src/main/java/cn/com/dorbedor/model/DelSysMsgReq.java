/*
 * Request naming, by its id, one system message to delete.
 */
package cn.com.dorbedor.model;

public class DelSysMsgReq {

	public DelSysMsgReq(String id) {
		super();
		this.id = id;
	}
	public String id;
}
