/*
 * Response to a like request, carrying the new like count.
 */
package cn.com.dorbedor.model;

/**
 * 
 * 描述：点赞接口
 */
public class IdenCommPraiseRes extends BaseRes{
	
	
	public int praisenum;

	@Override
	public String toString() {
		return "IdenCommPraiseRes [praisenum=" + praisenum + "]";
	}
	
	
	
}
