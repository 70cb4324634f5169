/*
 * Response with a list of hot words and a list of recommended items.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindHotwordsAndRecommendsRes extends BaseBean {
	
	public List<HotWords> hotWords;
	public List<PraiseInfo> recommends;
	
}
