/*
 * Carries a single integer, rtype, which the constructor sets.
 */
package cn.com.dorbedor.model.event;

public class CommentEvent {

	public int rtype;

	public CommentEvent(int rtype) {
		this.rtype = rtype;
	} 
}
