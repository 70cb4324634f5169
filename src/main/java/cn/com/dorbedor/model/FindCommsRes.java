/*
 * Response wrapping one Commdtopage of comments, alongside the BaseRes fields.
 */
package cn.com.dorbedor.model;

public class FindCommsRes extends BaseRes {

	private static final long serialVersionUID = -2421193323514647089L;
	
	public Commdtopage commdtopage;

}
