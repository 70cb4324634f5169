package cn.com.dorbedor.model;

/**
 * @describe - 获取经典视频的分页信息
 */
public class FindClassicVideoPageReq extends BaseReq {
	/**
	 * Sent as a plain string; values outside the listed three are not checked here.
	 */
	public String order; //(Recommend, Newest, Hot)
}
