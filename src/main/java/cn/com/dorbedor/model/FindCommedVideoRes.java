/*
 * Response holding one page of videos in videopage.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindCommedVideoRes extends BaseBean {

	private static final long serialVersionUID = 4095823805200490549L;
	
	public VideoPages videopage;
	
}
