/*
 * Delete-message response declaring nothing beyond BaseBean except a fixed serialVersionUID.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

/**
 * 删除消息返回类
 */
public class DelMsgRes extends BaseBean {


	private static final long serialVersionUID = -1744155737872788462L;	
	
	/*
	 * 只有success字段
	 * {"success":true}
	 */
	

}
