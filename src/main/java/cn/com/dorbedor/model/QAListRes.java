/*
 * Q&A list response whose inner PageInfo holds one page of entries plus total and current page
 * counts.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

/**
   QAListRes.java
 */
public class QAListRes extends BaseBean {

	public PageInfo page;
	
	public class PageInfo {
		public List<QaListInfo> datas;
		public int totalcount;
		public int totalpagecount;
		public int currentpagenum;
	}		
	
}
