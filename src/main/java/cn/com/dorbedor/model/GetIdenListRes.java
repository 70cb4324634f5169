/*
 * Response carrying a page of identify words and a separate identify word DTO.
 */
package cn.com.dorbedor.model;

public class GetIdenListRes extends BaseRes{
	
	
	private static final long serialVersionUID = -8439572008409270594L;

	public Iwdtopage iwdtopage;
	public IdentifyWordDtos identifyWordDto;
	
	
	
	
}
