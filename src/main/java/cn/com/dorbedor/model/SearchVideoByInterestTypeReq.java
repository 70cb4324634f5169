/*
 * Paged video search by interest category. type, pagenum and pagesize are set once in the
 * constructor and sent unchanged.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 按兴趣分类分页搜索视频
 */
public class SearchVideoByInterestTypeReq implements Serializable {

	public int type; // 分类：0 新史记 … 7 其他
	public int pagenum;
	public int pagesize;

	public SearchVideoByInterestTypeReq(int type, int pagenum, int pagesize) {
		this.type = type;
		this.pagenum = pagenum;
		this.pagesize = pagesize;
	}
}
