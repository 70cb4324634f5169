/*
 * Q&A detail response: qInfo for the question plus a PageInfo of AnswerInfo entries with total and
 * current page counts.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

/**
   技能QA详情返回值  QaDetailRes.java
 */
public class QaDetailRes extends BaseBean {

	public QuestionInfo qInfo;
	
	public PageInfo page;
	
	public class PageInfo {
		public List<AnswerInfo> datas;
		public int totalcount;
		public int totalpagecount;
		public int currentpagenum;
	}		
	
}
