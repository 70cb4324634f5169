/*
 * Report response with only the BaseBean fields and its own serialVersionUID.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class ReportRes extends BaseBean {

	/**
	 * 举报收藏
	 */
	private static final long serialVersionUID = -2006691267966353965L;
	
}
