/*
 * One item to remove, given by id plus a private operation-type code.
 */
package cn.com.dorbedor.model;

public class DeleteLikeItem{
	public String id;
	private int opetype;
	public DeleteLikeItem(String id, int opetype) {
		super();
		this.id = id;
		this.opetype = opetype;
	}
}
