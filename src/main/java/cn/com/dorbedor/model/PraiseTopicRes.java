/*
 * Response that carries a topic's praise count.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class PraiseTopicRes extends BaseBean {

	public Integer praisenum;

	public Integer getPraisenum() {
		return praisenum;
	}

	/**
	 * Null becomes 0 only through this setter; a direct write to the public field bypasses it.
	 */
	public void setPraisenum(Integer praisenum) {
		this.praisenum = praisenum == null ? 0 : praisenum;
	}
	
}
