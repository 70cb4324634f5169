/*
 * Response carrying order, resource type and a FindListInfo page.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class FindListRes extends BaseBean {
	public String orderBy ;
	public int resType ;
	public FindListInfo page ;
}
