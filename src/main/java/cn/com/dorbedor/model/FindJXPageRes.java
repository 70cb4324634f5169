/*
 * Response holding one page of FindJXPageInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindJXPageRes extends BaseBean {
	
	public BasePage<FindJXPageInfo> page;
	
}
