/*
 * Praise-change response that adds the new praise count to BaseBean's fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class UpdatePraiseRes extends BaseBean {
	public int praisenum;//该条数据最新的点赞数
}
