/*
 * Response bean wrapping one MsgDetail under msgdto.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindSysMsgInfoRes extends BaseBean {
	
	private static final long serialVersionUID = -8543565415343966785L;
	public MsgDetail msgdto;

}
