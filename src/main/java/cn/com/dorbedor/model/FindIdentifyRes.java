/*
 * Response carrying one page of identify words as an Iwdtopage.
 */
package cn.com.dorbedor.model;

public class FindIdentifyRes extends BaseRes{
	
	
	private static final long serialVersionUID = -3991463987677608694L;

	public Iwdtopage iwdtopage;
	
	
}
