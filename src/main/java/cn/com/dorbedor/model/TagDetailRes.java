/*
 * Tag detail response: the tag's info, its share data and one page of PraiseInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.ShareInfo;

public class TagDetailRes extends BaseBean {

	/**
	 * 标签详情
	 */
	public TagInfo tagInfo;
	/**
	 * 分享信息
	 */
	public ShareInfo shareInfo;
	/**
	 * 包含点赞
	 */
	public BasePage<PraiseInfo> page;
	
}
