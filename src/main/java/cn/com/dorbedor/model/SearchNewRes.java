/*
 * Search response whose page object holds praise entries and paging totals.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class SearchNewRes extends BaseBean {

	public SearchNewInfo page;
	
	/**
	 * A non-static inner class, so each instance is bound to an enclosing SearchNewRes.
	 */
	public class SearchNewInfo {
		public List<PraiseInfo> page;
		public int currentpagenum ;		
		public int totalcount ;
		public int totalpagecount;
	}
}
