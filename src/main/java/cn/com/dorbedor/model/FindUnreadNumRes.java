/*
 * Response with a user's unread counts by category. The first three are ints and default to 0; the
 * two reply counts are Integer and may be null.
 */
package cn.com.dorbedor.model;

/**
 * 返回未读信息
 */
public class FindUnreadNumRes extends BaseRes{
	
	
	private static final long serialVersionUID = 1140764252440191795L;

//	newiwpraisenum:点赞未读数量
//	newfollowernum:关注未读数量
//	newmsgnoreadnum:用户消息
//	newcommreplynum:作品评论未读数量
//	newiwreplynum:作品回复未读数量
	
	public int newiwpraisenum;
	public int newfollowernum;
	public int newmsgnoreadnum;
	/**
	 * Being Integer, these two can hold null, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	public Integer newcommreplynum;
	public Integer newiwreplynum;
	
	
	@Override
	public String toString() {
		return "FindUnreadNumRes [newiwpraisenum=" + newiwpraisenum
				+ ", newfollowernum=" + newfollowernum + ", newmsgnoreadnum="
				+ newmsgnoreadnum + ", newcommreplynum=" + newcommreplynum
				+ ", newiwreplynum=" + newiwreplynum + "]";
	}
	
	
}
