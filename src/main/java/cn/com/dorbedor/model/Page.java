/*
 * One page of search-suggestion results, adding the Result list to BasePage.
 */
package cn.com.dorbedor.model;

import java.util.List;

	/**
	 * 搜索 联想pagination
	 * 
	 */
	public class Page extends BasePage {
	private static final long serialVersionUID = 9220084907625160506L;
	
	
	
	

	/**
	 * 搜索 联想pagination
	 * */
	
	public List<Result> result;
	
	}
