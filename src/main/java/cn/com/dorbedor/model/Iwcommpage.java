/*
 * One page of comments, adding the Iwcomms list to BasePage's paging.
 */
package cn.com.dorbedor.model;

import java.util.List;

/**
 * 认证页评论列表pagination表结构
 * 
 */
public class Iwcommpage extends BasePage {
	private static final long serialVersionUID = 5980112024248079557L;
	
	public List<Iwcomms> iwcomms;
	
}
