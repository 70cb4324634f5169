/*
 * Response carrying a single identify word entry.
 */
package cn.com.dorbedor.model;

public class FindIdentifyDetailRes extends BaseRes{
	
	
	private static final long serialVersionUID = -2471830196660016574L;

	public Identifyword identifyword;
	
	
}
