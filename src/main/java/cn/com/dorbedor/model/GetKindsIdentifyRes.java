/*
 * Response carrying one page of identify words of a given kind.
 */
package cn.com.dorbedor.model;

public class GetKindsIdentifyRes  extends BaseRes{
	
	
	
	private static final long serialVersionUID = -4994724430420493303L;
    public Iwdtopage iwdtopage;
	
	
}
