/*
 * Response wrapping one Audiopage of audio results, alongside the BaseRes fields.
 */
package cn.com.dorbedor.model;

public class FindAudiosRes extends BaseRes {

	private static final long serialVersionUID = -4994724430420493303L;

	public Audiopage page;
	
}
