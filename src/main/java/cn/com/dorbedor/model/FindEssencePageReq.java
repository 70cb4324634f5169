package cn.com.dorbedor.model;

/**
 * @describe - 精华分页信息 请求
 */
public class FindEssencePageReq extends BaseReq {
	/**
	 * @describe 排序(Recommend, Newest, Hot, Reserve)
	 */
	public String order;
}
